/*
 * UI tests that open MainActivity on one route through AppHarness and then type and click by
 * visible label. Each test checks both the texts on screen and the rows written to the database.
 * The abstract base holds the database getter, the day each test runs on and a text check that
 * matches substrings. Each subclass covers one screen.
 */
package com.torvovia.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.torvovia.app.AppHarness.click
import com.torvovia.app.AppHarness.enter
import com.torvovia.app.AppHarness.texts
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.settings.ThemeMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.LocalDate

/*
 * Each screen's job, one class each: Compose keeps its frame dispatcher in a static bound to the
 * first test's Choreographer, so the build runs every test class in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class UiTest {
    protected val db get() = TorvoViaApp.container.database
    /**
     * Read once per test object, so every check in a test compares against the same day.
     */
    protected val today = LocalDate.now()

    /**
     * Each wanted text only has to appear inside some shown text, so a date within a longer line
     * passes; on failure the message lists everything shown.
     */
    protected fun assertShows(activity: MainActivity, vararg wanted: String) {
        val shown = texts(activity)
        wanted.forEach { assertTrue("\"$it\" not in $shown", shown.any { s -> s.contains(it) }) }
    }

}

class HomeUiTest : UiTest() {
    @Test
    fun homeShowsTodayInThreeCalendars() {
        val home = AppHarness.launch().get()
        // Adds the same Hijri offset as the app's setting, so the expected Hijri text matches what
        // home shows.
        val hijri = HijriCalendar.fromEpochDay(today.toEpochDay() + TorvoViaApp.container.settings.value.hijriAdjustment)
        assertShows(home, CalendarText.formatJalali(JalaliCalendar.fromGregorian(today)), CalendarText.formatHijri(hijri),
            CalendarText.formatGregorian(today))
    }
}

class EventsUiTest : UiTest() {
    @Test
    fun eventsSearchAndOpenDetail() {
        val events = AppHarness.launch("events").get()
        // The search field is found by its placeholder text.
        enter(events, "جست‌وجو در مناسبت‌ها…", "یلدا")
        assertShows(events, "شب یلدا", "۳۰ آذر")
        // No shown text may equal the Nowruz title, so the search must hide that row entirely.
        assertTrue(texts(events).none { it == "عید نوروز" })
        click(events, "شب یلدا")
        // The expected description is read from the seeded row, so the check follows the dataset.
        val yalda = runBlocking { db.eventDao().all().first { it.title == "شب یلدا" } }
        assertShows(events, yalda.description)
    }
}

class NotesUiTest : UiTest() {
    @Test
    fun notesAreAddedAndDeleted() {
        val notes = AppHarness.launch("notes").get()
        click(notes, "یادداشت جدید")
        // The new-note dialog must show its title, body and tag fields and a cancel button before
        // typing starts.
        assertShows(notes, "عنوان", "متن", "برچسب", "انصراف")
        enter(notes, "عنوان", "خرید نان")
        click(notes, "ذخیره")
        assertEquals("خرید نان", runBlocking { db.noteDao().all() }.single().title)
        assertShows(notes, "خرید نان")
        click(notes, "خرید نان")
        click(notes, "حذف یادداشت")
        // Deletion asks for confirmation first; the note is only gone after the confirming click.
        assertShows(notes, "حذف یادداشت؟", "این یادداشت برای همیشه حذف می‌شود.", "انصراف")
        click(notes, "حذف")
        assertTrue(runBlocking { db.noteDao().all() }.isEmpty())
    }
}

class ChecklistsUiTest : UiTest() {
    @Test
    fun checklistItemsAreAddedAndToggled() {
        val lists = AppHarness.launch("checklists").get()
        enter(lists, "چک‌لیست جدید", "سفر شمال")
        click(lists, "افزودن")
        click(lists, "سفر شمال")
        enter(lists, "وظیفه جدید…", "بلیت")
        click(lists, "افزودن")
        // Progress reads done over total: 0 of 1 after adding, then 1 of 1 once the item is
        // tapped.
        assertShows(lists, "بلیت", "۰/۱")
        click(lists, "بلیت")
        assertShows(lists, "۱/۱")
        assertTrue(runBlocking { db.checklistDao().allItems() }.single().done)
    }
}

class CountdownsUiTest : UiTest() {
    @Test
    fun countdownsAndPersonalEventsAreSaved() {
        val countdowns = AppHarness.launch("countdowns").get()
        click(countdowns, "شمارش معکوس جدید")
        enter(countdowns, "عنوان مراسم", "تولد")
        // An offset past the supported years is cut to five characters instead of failing.
        enter(countdowns, "چند روز دیگر؟", "1234567890123")
        click(countdowns, "ذخیره")
        assertShows(countdowns, "تولد")
        // The 13-digit input is cut to its first five digits, so the target is today plus 12345
        // days.
        assertEquals(today.toEpochDay() + 12345, runBlocking { db.countdownDao().all() }.single().targetEpochDay)

        val calendar = AppHarness.launch("calendar").get()
        click(calendar, "رویداد شخصی")
        enter(calendar, "عنوان", "مهمانی")
        click(calendar, "ذخیره")
        // An event saved with only a title is expected on today's epoch day.
        assertEquals("مهمانی", runBlocking { db.personalEventDao().forDay(today.toEpochDay()) }.single().title)
    }
}

class ConverterUiTest : UiTest() {
    @Test
    fun converterConvertsTheEnteredDate() {
        val converter = AppHarness.launch("converter").get()
        enter(converter, "روز", "1")
        enter(converter, "ماه", "1")
        // Day, month and year are typed one by one, and the result line is checked only after all
        // three are filled in.
        enter(converter, "سال", "1406")
        assertShows(converter, "میلادی: ۲۱ مارس ۲۰۲۷")
    }
}

/**
 * A 2400dp-tall screen lets rows far down the settings list be composed and found by label.
 */
@Config(qualifiers = "w411dp-h2400dp")
class SettingsUiTest : UiTest() {
    @Test
    fun settingsChangeAndBackupRoundTrip() {
        val controller = AppHarness.launch("settings")
        val settings = controller.get()
        click(settings, "تیره")
        // The theme choice must reach the stored settings, not only the screen.
        assertEquals(ThemeMode.DARK, runBlocking { TorvoViaApp.container.settingsRepository.settings.first() }.themeMode)

        runBlocking { db.noteDao().upsert(com.torvovia.app.core.db.NoteEntity(title = "پشتیبان", body = "", epochDay = 1, createdAt = 1, updatedAt = 1)) }
        val file = Uri.fromFile(File(settings.cacheDir, "backup.json"))
        // Answers the activity-for-result request that the click starts, returning the cache
        // file's Uri as the chosen document.
        fun pick(label: String) {
            click(settings, label)
            val request = shadowOf(settings).nextStartedActivityForResult
            shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
            AppHarness.settle()
        }
        pick("پشتیبان‌گیری")
        assertShows(settings, "پشتیبان‌گیری انجام شد")
        // All notes are deleted, so the restore must bring the saved note back.
        runBlocking { db.noteDao().all().forEach { db.noteDao().delete(it) } }
        pick("بازیابی")
        // Restore asks for confirmation; the last button of the topmost window is that dialog's
        // confirm button.
        AppHarness.clickLastButton(settings)
        // The summary reports one restored note, and the table holds exactly that note again.
        assertShows(settings, "بازیابی شد: 1 یادداشت")
        assertEquals("پشتیبان", runBlocking { db.noteDao().all() }.single().title)
    }
}
