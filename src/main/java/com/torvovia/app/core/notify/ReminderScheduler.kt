/*
 * Schedules and cancels AlarmManager broadcasts for per-reminder alarms and for a repeating daily
 * date refresh. Each alarm is a broadcast PendingIntent told apart by its request code: reminders
 * derive the code from the reminder id, and the daily refresh uses a fixed constant. Cancelling
 * rebuilds an intent with the same receiver and code to find the pending one. If the system
 * returns no AlarmManager, no alarm is set or cancelled.
 */
package com.torvovia.app.core.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/**
 * Wraps AlarmManager scheduling. Uses exact alarms when permitted, falling
 * back to an inexact alarm otherwise.
 */
class ReminderScheduler(private val context: Context) {

    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    /**
     * Below API 31 exact alarms need no grant, so this is true; from S on it asks AlarmManager,
     * and a missing manager counts as false.
     */
    fun canScheduleExact(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (alarmManager?.canScheduleExactAlarms() == true)

    fun schedule(reminderId: Long, title: String, body: String, triggerAtMillis: Long) {
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            // toInt keeps only the low 32 bits, so 4294967297 becomes 1 here.
            putExtra(EXTRA_ID, reminderId.toInt())
            putExtra(EXTRA_TITLE, title)
            putExtra(EXTRA_BODY, body)
        }
        // The request code is the id modulo Int.MAX_VALUE, so 2147483650 gives 3. Ids with equal
        // remainders share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
        val pi = PendingIntent.getBroadcast(
            context,
            (reminderId % Int.MAX_VALUE).toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val am = alarmManager ?: return
        // Both branches fire during idle; only the exact call keeps the precise time.
        if (canScheduleExact()) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
        } else {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
        }
    }

    fun cancel(reminderId: Long) {
        val intent = Intent(context, ReminderReceiver::class.java)
        // FLAG_NO_CREATE yields null when nothing matches, so nothing is cancelled. Matching
        // ignores extras, so this bare intent finds the scheduled one.
        val pi = PendingIntent.getBroadcast(
            context,
            (reminderId % Int.MAX_VALUE).toInt(),
            intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        ) ?: return
        alarmManager?.cancel(pi)
    }

    /** Schedules a daily refresh at 00:01 local time. */
    fun scheduleDailyDateRefresh() {
        // The first trigger is 00:01 tomorrow in the device zone, so a call at 15:00 fires about
        // nine hours later.
        val trigger = LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(0, 1))
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val intent = Intent(context, DailyDateReceiver::class.java)
        val pi = PendingIntent.getBroadcast(
            context, REQUEST_DAILY_DATE, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // RTC does not wake the device, and inexact repeating lets the system shift each daily
        // firing.
        alarmManager?.setInexactRepeating(
            AlarmManager.RTC, trigger, AlarmManager.INTERVAL_DAY, pi,
        )
    }

    fun cancelDailyDateRefresh() {
        val intent = Intent(context, DailyDateReceiver::class.java)
        val pi = PendingIntent.getBroadcast(
            context, REQUEST_DAILY_DATE, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        ) ?: return
        alarmManager?.cancel(pi)
    }

    companion object {
        const val EXTRA_ID = "extra_id"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_BODY = "extra_body"
        const val EXTRA_KIND = "extra_kind"
        const val REQUEST_DAILY_DATE = 9001
        const val REQUEST_RESCHEDULE = 9002
    }
}
