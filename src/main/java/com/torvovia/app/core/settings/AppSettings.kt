package com.torvovia.app.core.settings

/**
 * A snapshot of all user preferences.
 */
data class AppSettings(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val primaryCalendar: PrimaryCalendar = PrimaryCalendar.SHAMSI,
    val weekStart: WeekStart = WeekStart.SATURDAY,
    val showTripleDate: Boolean = true,
    val persianDigits: Boolean = true,
    val accentTheme: AccentTheme = AccentTheme.MONO,
    val effectsMode: EffectsMode = EffectsMode.AUTO,
    val manualSeasonEffect: String = "auto",
    val reducedMotion: Boolean = false,
    val performanceMode: Boolean = false,
    val showHolidays: Boolean = true,
    val showWorldOccasions: Boolean = true,
    /** Hijri-day correction in days. */
    val hijriAdjustment: Int = 1,
    val notificationsEnabled: Boolean = true,
    val permanentDateNotification: Boolean = true,
    val occasionReminderDaysBefore: Int = 0,
    val quietHoursStart: Int = 23,
    val quietHoursEnd: Int = 7,
    val defaultCountry: String = "IR",
    val soundEnabled: Boolean = true,
    val vibrationEnabled: Boolean = true,
)
