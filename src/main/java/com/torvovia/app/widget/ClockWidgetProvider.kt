/*
 * The clock widget: the time of its last update, the weekday, today's Jalali date and, below them,
 * the Hijri and Gregorian dates, on the views of R.layout.widget_clock. A tap opens the app.
 */
package com.torvovia.app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.torvovia.app.MainActivity
import com.torvovia.app.R
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.JalaliCalendar
import java.time.LocalDateTime

/**
 * Every placed instance gets the same RemoteViews. The system calls onUpdate, and updateAll
 * refreshes all instances outside that cycle.
 */
class ClockWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // One RemoteViews is built and sent to all the given ids, so every instance shows the same
        // moment.
        appWidgetManager.updateAppWidget(appWidgetIds, views(context))
    }

    companion object {
        fun updateAll(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            val ids = manager.getAppWidgetIds(ComponentName(context, ClockWidgetProvider::class.java))
            // When no instance is placed, the views are not built at all.
            if (ids.isNotEmpty()) manager.updateAppWidget(ids, views(context))
        }

        private fun views(context: Context): RemoteViews {
            // The clock is read once, so the time, the weekday and all three dates come from the
            // same instant. The shown minute stays until the next update.
            val now = LocalDateTime.now()
            val today = now.toLocalDate()
            // As in the other widgets, the Hijri offset is 1 when the settings can't be read.
            val adjustment = runCatching { TorvoViaApp.container.settings.value.hijriAdjustment }.getOrDefault(1)
            // The offset shifts the day before conversion: with the default of 1, the Hijri date
            // shown is the one for tomorrow's epoch day.
            val hijri = HijriCalendar.fromEpochDay(today.toEpochDay() + adjustment)
            // Request code 0 with the same intent each time, so FLAG_UPDATE_CURRENT keeps a single
            // PendingIntent; FLAG_IMMUTABLE stops the launcher from changing it.
            val open = PendingIntent.getActivity(
                context, 0, Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            return RemoteViews(context.packageName, R.layout.widget_clock).apply {
                // Hour and minute are zero-padded before the digits are converted, so 9:05 becomes
                // 09:05.
                setTextViewText(R.id.widget_clock_time, CalendarText.toPersianDigits("%02d:%02d".format(now.hour, now.minute)))
                setTextViewText(R.id.widget_clock_weekday, CalendarText.weekdayName(CalendarText.weekdayIndex(today)))
                setTextViewText(R.id.widget_clock_date, CalendarText.formatJalali(JalaliCalendar.fromGregorian(today)))
                setTextViewText(R.id.widget_clock_secondary, "${CalendarText.formatHijri(hijri)} • ${CalendarText.formatGregorian(today)}")
                setOnClickPendingIntent(R.id.widget_clock_root, open)
            }
        }
    }
}
