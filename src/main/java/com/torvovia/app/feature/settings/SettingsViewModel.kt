/*
 * Holds the settings screen state: it exposes the stored AppSettings as a StateFlow and turns each
 * user choice into a coroutine that writes through the settings repository. Some setters also
 * update other parts of the app: the container's in-memory settings, the persistent date
 * notification and the daily refresh schedule. Backup export and restore run through BackupManager
 * and report their outcome as a message that stays until clearMessage resets it.
 */
package com.torvovia.app.feature.settings

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.AppContainer
import com.torvovia.app.core.backup.BackupManager
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.settings.AccentTheme
import com.torvovia.app.core.settings.AppSettings
import com.torvovia.app.core.settings.EffectsMode
import com.torvovia.app.core.settings.PrimaryCalendar
import com.torvovia.app.core.settings.ThemeMode
import com.torvovia.app.core.settings.WeekStart
import com.torvovia.app.ui.effects.toKey
import com.torvovia.app.ui.effects.toSeasonOrNull
import com.torvovia.app.ui.today
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel(private val container: AppContainer) : ViewModel() {

    private val repo = container.settingsRepository
    /**
     * Each view model builds its own BackupManager from the app context and database.
     */
    private val backup = BackupManager(container.appContext, container.database)

    /**
     * Subscribers see a default AppSettings() until the repository emits. Collection continues for
     * five seconds after the last subscriber leaves, so a brief gap such as a configuration change
     * does not restart it.
     */
    val settings: StateFlow<AppSettings> = repo.settings
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppSettings())

    private val _message = MutableStateFlow<String?>(null)
    /**
     * Null means there is nothing to show; a newer result replaces one that has not been shown
     * yet.
     */
    val message: StateFlow<String?> = _message.asStateFlow()
    fun clearMessage() { _message.value = null }

    // ---- appearance ----
    fun setTheme(mode: ThemeMode) = launch { repo.setThemeMode(mode) }
    fun setAccent(theme: AccentTheme) = launch { repo.setAccentTheme(theme) }
    fun setManualSeason(key: String) = launch { repo.setManualSeason(key) }

    // ---- calendar ----
    fun setPrimaryCalendar(value: PrimaryCalendar) = launch { repo.setPrimaryCalendar(value) }
    fun setWeekStart(value: WeekStart) = launch { repo.setWeekStart(value) }
    fun setTripleDate(value: Boolean) = launch { repo.setShowTripleDate(value) }
    fun setPersianDigits(value: Boolean) = launch { repo.setPersianDigits(value) }

    // ---- effects ----
    fun setEffects(mode: EffectsMode) = launch {
        repo.setEffectsMode(mode)
        // Reads the manual season from container.settings, not from this view model's flow. If
        // that key does not parse to a season, the season of today's Jalali month is stored, so
        // manual mode starts with a valid choice.
        if (mode == EffectsMode.MANUAL &&
            container.settings.value.manualSeasonEffect.toSeasonOrNull() == null) {
            val month = JalaliCalendar.fromGregorian(today()).month
            repo.setManualSeason(CalendarText.seasonOfJalaliMonth(month).toKey())
        }
    }
    fun setReducedMotion(value: Boolean) = launch { repo.setReducedMotion(value) }
    fun setPerformanceMode(value: Boolean) = launch { repo.setPerformanceMode(value) }

    // ---- occasions & notifications ----
    fun setShowHolidays(value: Boolean) = launch { repo.setShowHolidays(value) }
    fun setShowWorld(value: Boolean) = launch { repo.setShowWorldOccasions(value) }
    fun setHijriAdjustment(value: Int) = launch {
        repo.setHijriAdjustment(value)
        // apply to the in-memory cache immediately
        container.updateSettings(container.settings.value.copy(hijriAdjustment = value))
        // refresh persistent notification date if enabled
        if (container.settings.value.permanentDateNotification) {
            // Passes the new offset directly, which is the same value just written into the cache.
            container.notificationCenter.updatePersistentDate(value)
        }
    }
    fun setNotificationsEnabled(value: Boolean) = launch {
        repo.setNotificationsEnabled(value)
        // Turning notifications off removes the persistent date. Turning them on redraws it only
        // when the permanent-date setting is on, using the cached Hijri offset.
        if (!value) container.notificationCenter.cancelPersistentDate()
        else if (container.settings.value.permanentDateNotification)
            container.notificationCenter.updatePersistentDate(container.settings.value.hijriAdjustment)
    }
    fun setOccasionReminderDays(value: Int) = launch { repo.setOccasionReminderDays(value) }
    fun setPermanentDate(enabled: Boolean, hijriAdjustment: Int) = launch {
        repo.setPermanentDateNotification(enabled)
        // The daily refresh is rescheduled whether the notification is switched on or off. The
        // Hijri offset comes from the caller, not from stored settings.
        container.reminderScheduler.scheduleDailyDateRefresh()
        if (enabled) container.notificationCenter.updatePersistentDate(hijriAdjustment)
        else container.notificationCenter.cancelPersistentDate()
    }
    fun setSound(value: Boolean) = launch { repo.setSoundEnabled(value) }
    fun setVibration(value: Boolean) = launch { repo.setVibrationEnabled(value) }

    // ---- backup ----
    fun exportBackup(uri: Uri) = launch {
        // runCatching turns any throwable into an error message, cancellation included. On
        // success, the returned count is placed into the message text.
        runCatching { backup.export(uri) }
            .onSuccess { count -> _message.value = "پشتیبان‌گیری انجام شد ($count مورد)" }
            .onFailure { e -> _message.value = "خطا در پشتیبان‌گیری: ${e.message}" }
    }

    fun restoreBackup(uri: Uri) = launch {
        // The counts of restored notes, checklists and countdowns go into the success text. On
        // failure, the exception message is shown, and it can be null.
        runCatching { backup.restore(uri) }
            .onSuccess { r -> _message.value =
                "بازیابی شد: ${r.notes} یادداشت، ${r.checklists} چک‌لیست، ${r.countdowns} روزشمار" }
            .onFailure { e -> _message.value = "خطا در بازیابی: ${e.message}" }
    }

    /**
     * Every setter returns Unit and discards the Job, so callers cannot wait for a write. The work
     * stops when viewModelScope is cancelled.
     */
    private fun launch(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }
}
