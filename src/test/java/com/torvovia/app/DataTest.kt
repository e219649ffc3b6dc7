/*
 * Exercises the app's Room database, taken from TorvoViaApp.container, under Robolectric. Each
 * test first waits until the event seeding has finished. The tests cover the seeded events and how
 * the seeder filters raw rows. They cover every DAO through a write followed by a read. The last
 * test checks that an export followed by a restore gives back equal records and that files with a
 * wrong header are refused.
 */
package com.torvovia.app

import android.net.Uri
import com.torvovia.app.core.backup.BackupManager
import com.torvovia.app.core.data.DatasetSeeder
import com.torvovia.app.core.db.ChecklistEntity
import com.torvovia.app.core.db.ChecklistItemEntity
import com.torvovia.app.core.db.CountdownEntity
import com.torvovia.app.core.db.FavoriteEntity
import com.torvovia.app.core.db.NoteEntity
import com.torvovia.app.core.db.PersonalEventEntity
import com.torvovia.app.core.db.ReminderEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DataTest {
    /**
     * A getter, so each use reads the container of the running application instead of a value
     * captured when the test object was built.
     */
    private val db get() = TorvoViaApp.container.database

    @Before
    fun awaitSeeding() = AppHarness.awaitSeeding()

    @Test
    fun databaseIsSeededFromTheEventsAsset() = runBlocking {
        val titles = db.eventDao().all().map { it.title }
        assertTrue("جشن نوروز / آغاز سال نو" in titles)
        // The row count must equal the asset's array length, so every row in the shipped asset is
        // expected to pass the seeder's checks.
        assertEquals(DatasetSeeder.readAsset(RuntimeEnvironment.getApplication())!!.length(), db.eventDao().count())
        // single() fails on zero or several rows, so exactly one event may sit on Shamsi month 1,
        // day 1, and it must be a holiday.
        assertTrue(db.eventDao().forDay("shamsi", 1, 1).single().isHoliday)
    }

    @Test
    fun seederSkipsMalformedRows() {
        // Five rows: a valid shamsi row, the unknown type "lunar", month 13, a blank title and a
        // valid miladi row. Only "a" and "d" are expected to survive.
        val rows = JSONArray(
            """[{"title":"a","type":"shamsi","month":1,"day":1},{"title":"b","type":"lunar","month":1,"day":1},
               {"title":"c","type":"qamari","month":13,"day":1},{"title":" ","type":"miladi","month":1,"day":1},
               {"title":"d","type":"miladi","month":2,"day":3}]"""
        )
        val parsed = DatasetSeeder.parse(rows)
        assertEquals(listOf("a", "d"), parsed.map { it.title })
        // The country is expected to follow the type: IR for the shamsi row and WORLD for the
        // miladi row.
        assertEquals(listOf("IR", "WORLD"), parsed.map { it.country })
    }

    @Test
    fun notesAndPersonalEventsReadAndWriteRows() = runBlocking {
        val notes = db.noteDao()
        // upsert returns the row id, which is used below to read the same row back.
        val id = notes.upsert(NoteEntity(title = "خرید", body = "نان", epochDay = 20000, createdAt = 1, updatedAt = 1))
        notes.upsert(NoteEntity(title = "سنجاق", body = "", epochDay = 20000, createdAt = 2, updatedAt = 2, pinned = true))
        // The pinned note, created later, is expected ahead of the unpinned one.
        assertEquals(listOf("سنجاق", "خرید"), notes.forDay(20000).map { it.title })
        // The range 19990..20010 holds two notes on day 20000 but yields that day once, so the
        // result has no duplicate days.
        assertEquals(listOf(20000L), notes.daysWithNotes(19990, 20010))
        // Upserting a copy that keeps its id replaces the row instead of adding a second one.
        notes.upsert(notes.byId(id)!!.copy(body = "شیر"))
        assertEquals("شیر", notes.byId(id)!!.body)
        notes.delete(notes.byId(id)!!)
        assertNull(notes.byId(id))

        val events = db.personalEventDao()
        // An event spanning days 20100 to 20102 that starts at minute 480, which is 08:00.
        events.upsert(PersonalEventEntity(title = "سفر", startEpochDay = 20100, endEpochDay = 20102, startMinuteOfDay = 480, createdAt = 1))
        // A middle day and the end day both match, but day 20103 does not, so the span is
        // inclusive at both ends.
        assertEquals("سفر", events.forDay(20101).single().title)
        assertEquals(480, events.forDay(20102).single().startMinuteOfDay)
        assertTrue(events.forDay(20103).isEmpty())
    }

    @Test
    fun checklistsCountdownsFavoritesAndRemindersReadAndWriteRows() = runBlocking {
        val lists = db.checklistDao()
        val listId = lists.insertChecklist(ChecklistEntity(title = "سفر", epochDay = 20200, createdAt = 1))
        lists.insertItems(listOf(ChecklistItemEntity(checklistId = listId, text = "بلیت", priority = 0),
            ChecklistItemEntity(checklistId = listId, text = "گذرنامه", priority = 2)))
        val items = lists.items(listId)
        // The priority 2 item is listed before the priority 0 item, so items come back ordered by
        // priority, highest first.
        assertEquals(listOf("گذرنامه", "بلیت"), items.map { it.text })
        // items[1] is the priority 0 item; items[0] is deleted on the next line.
        lists.updateItem(items[1].copy(done = true))
        lists.deleteItem(items[0].id)
        assertEquals(listOf(true), lists.items(listId).map { it.done })
        // Deleting the checklist also removes its items, as the next line checks.
        lists.deleteChecklist(lists.forDay(20200).single())
        assertTrue(lists.items(listId).isEmpty())

        val countdowns = db.countdownDao()
        val cId = countdowns.upsert(CountdownEntity(title = "نوروز", targetEpochDay = 20300, calendar = "shamsi", createdAt = 1))
        assertEquals("نوروز", countdowns.byId(cId)!!.title)
        countdowns.delete(countdowns.byId(cId)!!)
        assertNull(countdowns.byId(cId))

        val favorites = db.favoriteDao()
        favorites.insert(FavoriteEntity(kind = "event", refId = "7", createdAt = 1))
        favorites.insert(FavoriteEntity(kind = "wisdom", refId = "3", createdAt = 1))
        assertEquals("7", favorites.find("event", "7")!!.refId)
        favorites.remove("event", "7")
        favorites.removeKind("wisdom")
        assertNull(favorites.find("event", "7"))
        assertNull(favorites.find("wisdom", "3"))

        val reminders = db.reminderDao()
        reminders.insert(ReminderEntity(kind = "countdown", refId = 5, title = "past", body = "", triggerAt = 10))
        reminders.insert(ReminderEntity(kind = "countdown", refId = 5, title = "soon", body = "", triggerAt = 5000))
        // With a bound of 100, the row at 5000 is kept and the row at 10 is dropped.
        assertEquals(listOf("soon"), reminders.upcoming(100).map { it.title })
        // deleteFor removes every reminder of countdown 5, whether its trigger time is past or
        // future.
        reminders.deleteFor("countdown", 5)
        assertTrue(reminders.upcoming(0).isEmpty())
    }

    @Test
    fun backupRestoreGivesBackTheSameRecords() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        db.noteDao().upsert(NoteEntity(title = "یادداشت", body = "متن", epochDay = 3, createdAt = 4, updatedAt = 5, tag = "کار"))
        val listId = db.checklistDao().insertChecklist(ChecklistEntity(title = "فهرست", epochDay = 3, createdAt = 4))
        db.checklistDao().insertItems(listOf(ChecklistItemEntity(checklistId = listId, text = "مورد", done = true, priority = 2)))
        db.countdownDao().upsert(CountdownEntity(title = "شمارش", targetEpochDay = 9, calendar = "miladi", createdAt = 4))
        db.personalEventDao().upsert(PersonalEventEntity(title = "رویداد", startEpochDay = 3, endEpochDay = 4, reminderMinutes = 540, createdAt = 4))
        db.favoriteDao().insert(FavoriteEntity(kind = "event", refId = "1", createdAt = 4))
        // Ids and the item's checklistId are zeroed, so restored rows may carry new ids, but every
        // other field must match. Reminders are not compared.
        suspend fun snapshot() = listOf(
            db.noteDao().all().map { it.copy(id = 0) },
            db.checklistDao().all().map { it.copy(id = 0) },
            db.checklistDao().allItems().map { it.copy(id = 0, checklistId = 0) },
            db.countdownDao().all().map { it.copy(id = 0) },
            db.personalEventDao().all().map { it.copy(id = 0) },
            db.favoriteDao().all().map { it.copy(id = 0) },
        )
        val before = snapshot()
        val file = File(context.cacheDir, "backup.json")
        val backup = BackupManager(context, db)
        // The count returned is expected to be notes plus checklists plus items; countdowns,
        // personal events and favorites are left out of it.
        assertEquals(before[0].size + before[1].size + before[2].size, backup.export(Uri.fromFile(file)))

        // Only notes, checklists and favorites are cleared. Countdowns and personal events stay in
        // place, so the equality below also shows that restore does not duplicate them.
        db.noteDao().all().forEach { db.noteDao().delete(it) }
        db.checklistDao().all().forEach { db.checklistDao().deleteChecklist(it) }
        db.favoriteDao().all().forEach { db.favoriteDao().removeKind(it.kind) }
        val summary = backup.restore(Uri.fromFile(file))
        // The restore summary counts the items that came back.
        assertEquals(before[2].size, summary.checklistItems)
        assertEquals(before, snapshot())

        // A wrong format name is refused with IllegalArgumentException, and so is a version one
        // above the supported one.
        file.writeText("""{"format":"other","version":1}""")
        assertThrows(IllegalArgumentException::class.java) { runBlocking { backup.restore(Uri.fromFile(file)) } }
        file.writeText("""{"format":"${BackupManager.FORMAT}","version":${BackupManager.VERSION + 1}}""")
        assertThrows(IllegalArgumentException::class.java) { runBlocking { backup.restore(Uri.fromFile(file)) } }
        // A refused file leaves every row as it was.
        assertEquals(before, snapshot())
    }
}
