/*
 * Handles the daily date broadcast by building an AppContainer from the application context, then,
 * inside receiverScope, reading the current settings once and passing them through each step. It
 * holds the broadcast open with goAsync until that work ends, so the system keeps the process. It
 * refreshes the persistent date notification when that setting is on, posts at most one occasion
 * reminder, and then updates the date, month and clock widgets. Each widget update runs inside
 * runCatching, so a failure in one update does not stop the ones after it.
 */
package com.torvovia.app.core.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.updateAll
import com.torvovia.app.AppContainer
import com.torvovia.app.core.settings.AppSettings
import com.torvovia.app.widget.ClockWidgetProvider
import com.torvovia.app.widget.DateWidget
import com.torvovia.app.widget.MonthWidget
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Refreshes the persistent date notification, pushes occasion reminders and
 * updates the widgets when the daily date broadcast arrives.
 */
class DailyDateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext
        // A new container is built on every broadcast, so this receiver keeps no state between
        // days.
        val container = AppContainer(app)
        // goAsync keeps the broadcast, and with it the process, alive until the work below ends.
        val pending = goAsync()
        receiverScope.launch {
            val settings = container.settingsRepository.settings.first()

            if (settings.permanentDateNotification) {
                container.notificationCenter.updatePersistentDate(settings.hijriAdjustment)
            }

            notifyUpcomingOccasions(container, settings)

            // Keep every widget current with the new day.
            runCatching { DateWidget().updateAll(app) }
            runCatching { MonthWidget().updateAll(app) }
            // Refresh the clock widget too.
            runCatching { ClockWidgetProvider.updateAll(app) }
        }.invokeOnCompletion { pending.finish() }
    }

    /**
     * Fires a single reminder for the occasion that falls exactly
     * `occasionReminderDaysBefore` days from today, preferring holidays. Uses a
     * notification id derived from the target date so reminders for different
     * days remain distinct.
     */
    private suspend fun notifyUpcomingOccasions(container: AppContainer, settings: AppSettings) {
        if (!settings.notificationsEnabled) return
        val daysBefore = settings.occasionReminderDaysBefore
        // A negative value turns reminders off, while zero targets today's occasions.
        if (daysBefore < 0) return

        // For example, a setting of 2 on the 10th of a month targets the 12th.
        val target = LocalDate.now().plusDays(daysBefore.toLong())

        // A repository failure is treated as having no occasions, so no reminder is posted.
        val occasions = runCatching { container.occasionRepository.occasionsFor(target) }
            .getOrElse { emptyList() }

        // A holiday wins over other occasions; an empty list ends the method silently.
        val occasion = occasions.firstOrNull { it.isHoliday }
            ?: occasions.firstOrNull()
            ?: return

        // The label is chosen by day count, with separate wording for 0 and 1.
        val whenLabel = when (daysBefore) {
            0 -> "امروز"
            1 -> "فردا"
            else -> "$daysBefore روز دیگر"
        }
        // The id range is 9001 to 9366; for example, February 1 is day 32, which gives 9032.
        container.notificationCenter.showReminder(
            notificationId = target.dayOfYear + 9000,
            title = "R CALENDAR • مناسبت $whenLabel",
            body = occasion.title,
        )
    }

}
