/*
 * Restores time-dependent state after boot, app update, or clock, date or timezone changes. It
 * reads the settings once, then refreshes the persistent date notification if enabled and
 * reschedules the daily date refresh. Next it redraws three widgets, then re-registers reminders
 * from the database. Widget failures are caught, so the later steps still run.
 */
package com.torvovia.app.core.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.updateAll
import com.torvovia.app.AppContainer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Re-schedules pending reminders and daily refreshes after boot or time/date changes. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast action returns without work; the quick-boot action is matched by its
        // literal string.
        if (intent.action !in listOf(
                Intent.ACTION_BOOT_COMPLETED,
                "android.intent.action.QUICKBOOT_POWERON",
                Intent.ACTION_MY_PACKAGE_REPLACED,
                Intent.ACTION_DATE_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_CHANGED
            )
        ) return

        val app = context.applicationContext
        val container = AppContainer(app)
        receiverScope.launch {
            // Refresh persistent Hijri date notification (if enabled) + schedule daily update.
            val settings = container.settingsRepository.settings.first()
            if (settings.permanentDateNotification) {
                container.notificationCenter.updatePersistentDate(settings.hijriAdjustment)
            }
            // The daily refresh is scheduled even when the persistent notification or
            // notifications in general are off.
            container.reminderScheduler.scheduleDailyDateRefresh()
            // Refresh widgets (safe)
            runCatching { com.torvovia.app.widget.DateWidget().updateAll(context.applicationContext) }
            runCatching { com.torvovia.app.widget.MonthWidget().updateAll(context.applicationContext) }
            // Each widget update has its own runCatching, so one failing widget does not stop the
            // others or the reminder rescheduling.
            runCatching { com.torvovia.app.widget.ClockWidgetProvider.updateAll(context.applicationContext) }

            // The settings snapshot read above is passed in, so the settings are not read a second
            // time.
            reschedulePendingReminders(context, settings)
        }
    }

    private suspend fun reschedulePendingReminders(context: Context, settings: com.torvovia.app.core.settings.AppSettings) {
        // With notifications disabled, no stored reminder is rescheduled.
        if (!settings.notificationsEnabled) return
        val app = context.applicationContext
        val container = AppContainer(app)
        val now = System.currentTimeMillis()
        // The current time is passed as the cutoff for the DAO's upcoming query.
        val upcoming = container.database.reminderDao().upcoming(now)
        for (reminder in upcoming) {
            container.reminderScheduler.schedule(
                reminder.id,
                reminder.title,
                reminder.body,
                reminder.triggerAt
            )
        }
    }
}
