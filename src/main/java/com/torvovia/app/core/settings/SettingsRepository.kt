/*
 * Persists the app's user settings in a Preferences DataStore and exposes them as one observable
 * AppSettings value. Reads go through the settings flow, which rebuilds the whole AppSettings from
 * the stored preferences on each emission and substitutes a fixed default for every missing key.
 * Writes go through one suspend setter per setting, and each setter funnels into the private edit
 * helper, so every change is its own DataStore transaction. Enums are saved by name, key or index,
 * and the reader converts them back with the matching lookup.
 */
package com.torvovia.app.core.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** One DataStore per process: every SettingsRepository, and so every AppContainer, shares it. */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

class SettingsRepository(private val context: Context) {

    /**
     * These strings are the names actually saved on disk. Changing one leaves the old value
     * unread, so that setting silently falls back to its default in the settings flow.
     */
    private object Keys {
        val themeMode = stringPreferencesKey("theme_mode")
        val accentTheme = stringPreferencesKey("accent_theme")
        val primaryCalendar = stringPreferencesKey("primary_calendar")
        val weekStart = intPreferencesKey("week_start")
        val showTripleDate = booleanPreferencesKey("show_triple_date")
        val persianDigits = booleanPreferencesKey("persian_digits")
        val effectsMode = stringPreferencesKey("effects_mode")
        val manualSeason = stringPreferencesKey("manual_season")
        val reducedMotion = booleanPreferencesKey("reduced_motion")
        val performanceMode = booleanPreferencesKey("performance_mode")
        val showHolidays = booleanPreferencesKey("show_holidays")
        val showWorld = booleanPreferencesKey("show_world")
        val hijriAdjustment = intPreferencesKey("hijri_adjustment_v2")
        val notificationsEnabled = booleanPreferencesKey("notifications_enabled")
        val permanentNotification = booleanPreferencesKey("permanent_notification_v2")
        val occasionReminderDays = intPreferencesKey("occasion_reminder_days")
        val quietStart = intPreferencesKey("quiet_start")
        val quietEnd = intPreferencesKey("quiet_end")
        val country = stringPreferencesKey("default_country")
        val sound = booleanPreferencesKey("sound")
        val vibration = booleanPreferencesKey("vibration")
    }

    /**
     * Collectors always receive a complete AppSettings, never single fields. The defaults in this
     * mapping are the values a fresh install sees.
     */
    val settings: Flow<AppSettings> = context.dataStore.data.map { p ->
        AppSettings(
            themeMode = runCatching {
                // valueOf throws for a stored string that names no ThemeMode constant. runCatching
                // turns that into SYSTEM instead of failing the flow.
                ThemeMode.valueOf(p[Keys.themeMode] ?: ThemeMode.SYSTEM.name)
            }.getOrDefault(ThemeMode.SYSTEM),
            primaryCalendar = PrimaryCalendar.fromKey(p[Keys.primaryCalendar]),
            weekStart = WeekStart.fromIndex(p[Keys.weekStart] ?: 0),
            showTripleDate = p[Keys.showTripleDate] ?: true,
            persianDigits = p[Keys.persianDigits] ?: true,
            accentTheme = AccentTheme.fromKey(p[Keys.accentTheme]),
            effectsMode = runCatching {
                // This uses the same guard as theme mode, so an unrecognised stored name yields
                // AUTO.
                EffectsMode.valueOf(p[Keys.effectsMode] ?: EffectsMode.AUTO.name)
            }.getOrDefault(EffectsMode.AUTO),
            manualSeasonEffect = p[Keys.manualSeason] ?: "auto",
            reducedMotion = p[Keys.reducedMotion] ?: false,
            performanceMode = p[Keys.performanceMode] ?: false,
            showHolidays = p[Keys.showHolidays] ?: true,
            showWorldOccasions = p[Keys.showWorld] ?: true,
            hijriAdjustment = p[Keys.hijriAdjustment] ?: 1,
            notificationsEnabled = p[Keys.notificationsEnabled] ?: true,
            permanentDateNotification = p[Keys.permanentNotification] ?: true,
            occasionReminderDaysBefore = p[Keys.occasionReminderDays] ?: 0,
            quietHoursStart = p[Keys.quietStart] ?: 23,
            quietHoursEnd = p[Keys.quietEnd] ?: 7,
            defaultCountry = p[Keys.country] ?: "IR",
            soundEnabled = p[Keys.sound] ?: true,
            vibrationEnabled = p[Keys.vibration] ?: true,
        )
    }

    // ---- setters ----
    private suspend fun edit(block: MutablePreferences.() -> Unit) {
        // DataStore's edit runs the block on a mutable copy and commits it atomically, suspending
        // until the write finishes. If the block throws, the whole change is discarded.
        context.dataStore.edit { it.block() }
    }

    /**
     * Stores the constant's name, which is exactly what ThemeMode.valueOf expects when the flow
     * reads it back.
     */
    suspend fun setThemeMode(value: ThemeMode) = edit { this[Keys.themeMode] = value.name }
    suspend fun setAccentTheme(value: AccentTheme) = edit { this[Keys.accentTheme] = value.key }
    suspend fun setPrimaryCalendar(value: PrimaryCalendar) = edit { this[Keys.primaryCalendar] = value.key }
    /**
     * Saved as the numeric index. When nothing is saved, the flow reads it back through
     * WeekStart.fromIndex(0).
     */
    suspend fun setWeekStart(value: WeekStart) = edit { this[Keys.weekStart] = value.index }
    suspend fun setShowTripleDate(value: Boolean) = edit { this[Keys.showTripleDate] = value }
    suspend fun setPersianDigits(value: Boolean) = edit { this[Keys.persianDigits] = value }
    suspend fun setEffectsMode(value: EffectsMode) = edit { this[Keys.effectsMode] = value.name }
    suspend fun setManualSeason(value: String) = edit { this[Keys.manualSeason] = value }
    suspend fun setReducedMotion(value: Boolean) = edit { this[Keys.reducedMotion] = value }
    suspend fun setPerformanceMode(value: Boolean) = edit { this[Keys.performanceMode] = value }
    suspend fun setShowHolidays(value: Boolean) = edit { this[Keys.showHolidays] = value }
    suspend fun setShowWorldOccasions(value: Boolean) = edit { this[Keys.showWorld] = value }
    /**
     * Any Int is accepted here. With nothing saved, the flow reports 1, not 0.
     */
    suspend fun setHijriAdjustment(value: Int) = edit { this[Keys.hijriAdjustment] = value }
    suspend fun setNotificationsEnabled(value: Boolean) = edit { this[Keys.notificationsEnabled] = value }
    suspend fun setPermanentDateNotification(value: Boolean) = edit { this[Keys.permanentNotification] = value }
    suspend fun setOccasionReminderDays(value: Int) = edit { this[Keys.occasionReminderDays] = value }
    /**
     * Both bounds are written in one transaction, so no emission of settings pairs a new start
     * with the old end.
     */
    suspend fun setQuietHours(start: Int, end: Int) = edit { this[Keys.quietStart] = start; this[Keys.quietEnd] = end }
    suspend fun setDefaultCountry(value: String) = edit { this[Keys.country] = value }
    suspend fun setSoundEnabled(value: Boolean) = edit { this[Keys.sound] = value }
    suspend fun setVibrationEnabled(value: Boolean) = edit { this[Keys.vibration] = value }
}
