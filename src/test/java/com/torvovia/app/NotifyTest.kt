/*
 * Drives the notification code end to end under Robolectric. It covers the daily broadcast, the
 * boot receiver, reminders scheduled through AlarmManager, and alarm cancellation when the view
 * models delete their sources or switch them off. Each test starts only after the app's start-up
 * work has seeded the events and posted the persistent date notification. The tray is then
 * cleared, so a test sees only what it posted itself. Settings changed by a test are set back in
 * finally to true, true and 1.
 */
package com.torvovia.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.notify.BootReceiver
import com.torvovia.app.core.notify.DailyDateReceiver
import com.torvovia.app.core.notify.NotificationCenter
import com.torvovia.app.core.notify.ReminderReceiver
import com.torvovia.app.core.notify.ReminderScheduler
import com.torvovia.app.feature.calendar.CalendarViewModel
import com.torvovia.app.feature.countdowns.CountdownsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotifyTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val settings = TorvoViaApp.container.settingsRepository

    /** Waits for the start-up work of TorvoViaApp (seeding, first date notification), then clears the tray. */
    @Before
    fun startClean() {
        AppHarness.awaitSeeding()
        // Start-up posts the date notification on its own; waiting for it keeps that post from
        // arriving after cancelAll and showing up in a test.
        await { posted(NotificationCenter.ID_PERSISTENT_DATE) != null }
        manager.cancelAll()
    }

    /** Waits for [condition], running the main looper where the view models resume. */
    private fun await(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        // Polls every 20 ms and idles the main looper between checks so posted work can run. On
        // timeout it returns false instead of throwing, so each caller asserts the result.
        while (!condition()) if (System.currentTimeMillis() > end) return false else {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return true
    }

    /** Sends the daily broadcast as the system would and waits until the receiver has finished it. */
    private fun deliverDaily() {
        val receiver = DailyDateReceiver()
        // The receiver is registered only for this one broadcast, and the package is set so the
        // broadcast stays inside the app.
        app.registerReceiver(receiver, IntentFilter("com.torvovia.app.DAILY"), Context.RECEIVER_NOT_EXPORTED)
        app.sendBroadcast(Intent("com.torvovia.app.DAILY").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        app.unregisterReceiver(receiver)
        // The future completes when the receiver finishes its pending result, so this blocks for
        // up to five seconds until the async work is done.
        shadowOf(shadowOf(receiver).originalPendingResult).future.get(5, TimeUnit.SECONDS)
    }

    /**
     * Keeps only the alarms whose PendingIntent targets ReminderReceiver; every other alarm is
     * ignored.
     */
    private fun reminderAlarms() = shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms
        .filter { it.operation != null && shadowOf(it.operation).savedIntent.component?.className == ReminderReceiver::class.java.name }

    private fun posted(id: Int): Notification? = shadowOf(manager).getNotification(id)

    /**
     * toString() on a missing extra gives the text "null" instead of failing.
     */
    private fun text(n: Notification, key: String) = n.extras.getCharSequence(key).toString()

    @Test
    fun dailyBroadcastPostsTheDateAndTheOccasionReminderAsSettingsAllow() {
        // The next Nowruz is a holiday in the dataset; the reminder targets it that many days ahead.
        val today = LocalDate.now()
        // Uses the Nowruz of the year after today's Jalali year, so the day always lies ahead.
        val nowruz = LocalDate.ofEpochDay(JalaliCalendar.nowruzEpochDay(JalaliCalendar.fromGregorian(today).year + 1))
        // The window is set to exactly the days left; if Nowruz is 40 days away, the value is 40.
        runBlocking { settings.setOccasionReminderDays((nowruz.toEpochDay() - today.toEpochDay()).toInt()) }
        try {
            // The broadcast stays open until the notifications are up, so the process is kept for them.
            deliverDaily()
            // The occasion notification's id is expected to be that Nowruz's Gregorian day of year
            // plus 9000.
            assertTrue(posted(NotificationCenter.ID_PERSISTENT_DATE) != null && posted(nowruz.dayOfYear + 9000) != null)
            val date = posted(NotificationCenter.ID_PERSISTENT_DATE)!!
            assertTrue(date.flags and Notification.FLAG_ONGOING_EVENT != 0)
            // The title ends with today's Jalali date in the same format the app uses elsewhere.
            assertTrue(text(date, Notification.EXTRA_TITLE).endsWith(CalendarText.formatJalali(JalaliCalendar.fromGregorian(today))))
            assertTrue(text(posted(nowruz.dayOfYear + 9000)!!, Notification.EXTRA_TITLE).contains("روز دیگر"))

            manager.cancelAll()
            // With both switches off, the same broadcast must post nothing at all.
            runBlocking { settings.setPermanentDateNotification(false); settings.setNotificationsEnabled(false) }
            deliverDaily()
            assertTrue(shadowOf(manager).allNotifications.isEmpty())
        } finally {
            runBlocking { settings.setPermanentDateNotification(true); settings.setNotificationsEnabled(true); settings.setOccasionReminderDays(1) }
        }
    }

    @Test
    fun bootBroadcastPostsTheDateAndIgnoresOtherActions() {
        BootReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        // Any other action must post nothing within 500 ms, so await is expected to return false.
        assertFalse(await(500) { posted(NotificationCenter.ID_PERSISTENT_DATE) != null })
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(await { posted(NotificationCenter.ID_PERSISTENT_DATE) != null })
    }

    @Test
    fun scheduledReminderFiresWithItsTitleAndBody() {
        // Schedules with id 42 a minute ahead; the test then fires the alarm's saved intent itself
        // instead of moving the clock.
        ReminderScheduler(app).schedule(42, "جلسه", "ساعت ده", System.currentTimeMillis() + 60_000)
        val alarm = reminderAlarms().single()
        ReminderReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        // The reminder's id becomes the notification id.
        val n = posted(42)!!
        assertEquals("جلسه", text(n, Notification.EXTRA_TITLE))
        assertEquals("ساعت ده", text(n, Notification.EXTRA_TEXT))
        // Firing a reminder must not post the date notification too.
        assertNull(posted(NotificationCenter.ID_PERSISTENT_DATE))
    }

    @Test
    fun remindersOfDeletedCountdownsAndSwitchedOffEventsAreCancelled() {
        val container = TorvoViaApp.container
        val day = LocalDate.now().plusDays(30).toEpochDay()
        // A countdown without a reminder first, so the next countdown's id and its reminder's id differ.
        val countdowns = CountdownsViewModel(container)
        countdowns.create("بی‌یادآوری", day, "shamsi", "", false)
        // Waits until the first row exists so the second countdown is inserted after it.
        assertTrue(await { runBlocking { container.database.countdownDao().all() }.isNotEmpty() })
        countdowns.create("تولد", day, "shamsi", "", true)
        // Only the countdown created with its reminder on schedules an alarm.
        assertTrue(await { reminderAlarms().size == 1 })
        countdowns.delete(runBlocking { container.database.countdownDao().all() }.single { it.title == "تولد" })
        // Deleting that countdown must cancel its alarm.
        assertTrue(await { reminderAlarms().isEmpty() })

        val calendar = CalendarViewModel(container)
        // Id 0 creates a new event; passing the stored id later updates it.
        calendar.savePersonalEvent(0, "مهمانی", "", day, day, reminder = true)
        assertTrue(await { reminderAlarms().size == 1 })
        val event = runBlocking { container.database.personalEventDao().all() }.single { it.title == "مهمانی" }
        calendar.savePersonalEvent(event.id, event.title, "", day, day, reminder = false)
        // Saving the same event with its reminder off must cancel the alarm it had.
        assertTrue(await { reminderAlarms().isEmpty() })
    }
}
