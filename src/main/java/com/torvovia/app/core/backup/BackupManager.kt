/*
 * Serializes the app's database records into one JSON document and rebuilds the tables from such a
 * document. export reads each DAO in turn, builds an object with format and version markers plus
 * one array per table, and writes it to a content URI as UTF-8. restore reads the same shape back
 * and rejects documents with the wrong format or a newer version before touching any table. It
 * then deletes and refills notes, checklists, countdowns and personal events, and adds favorites
 * on top of the existing ones. Checklists are inserted before their items so the newly generated
 * ids can be mapped onto the parent ids stored with the items.
 */
package com.torvovia.app.core.backup

import android.content.Context
import android.net.Uri
import com.torvovia.app.core.db.ChecklistEntity
import com.torvovia.app.core.db.ChecklistItemEntity
import com.torvovia.app.core.db.CountdownEntity
import com.torvovia.app.core.db.FavoriteEntity
import com.torvovia.app.core.db.NoteEntity
import com.torvovia.app.core.db.PersonalEventEntity
import com.torvovia.app.core.db.TorvoViaDatabase
import org.json.JSONArray
import org.json.JSONObject

/**
 * Exports the user's data to a single JSON file and restores it back.
 */
class BackupManager(
    private val context: Context,
    private val database: TorvoViaDatabase,
) {
    /** Writes everything to [uri]. Returns the number of notes, checklists and checklist items exported. */
    suspend fun export(uri: Uri): Int {
        // These are declared outside the builder so the counts are still reachable for the return
        // value. apply runs its block in place exactly once, which lets Kotlin accept the single
        // assignment inside it.
        val notes: List<NoteEntity>
        val checklists: List<ChecklistEntity>
        val items: List<ChecklistItemEntity>
        val payload = JSONObject().apply {
            put("format", FORMAT)
            put("version", VERSION)
            // This is the export time in milliseconds, and restore never reads it.
            put("createdAt", System.currentTimeMillis())

            // Note ids are not exported, and nothing else in the file refers to a note.
            notes = database.noteDao().all()
            put("notes", JSONArray().apply {
                notes.forEach { n ->
                    put(JSONObject().apply {
                        put("title", n.title)
                        put("body", n.body)
                        put("epochDay", n.epochDay)
                        put("createdAt", n.createdAt)
                        put("updatedAt", n.updatedAt)
                        put("pinned", n.pinned)
                        put("tag", n.tag)
                    })
                }
            })

            checklists = database.checklistDao().all()
            items = database.checklistDao().allItems()
            put("checklists", JSONArray().apply {
                checklists.forEach { c ->
                    put(JSONObject().apply {
                        // The checklist id is the only row id exported, because items point to it
                        // through checklistId and restore needs it to re-link them.
                        put("id", c.id)
                        put("title", c.title)
                        put("description", c.description)
                        put("epochDay", c.epochDay)
                        put("createdAt", c.createdAt)
                    })
                }
            })

            put("checklistItems", JSONArray().apply {
                items.forEach { it ->
                    put(JSONObject().apply {
                        put("checklistId", it.checklistId)
                        put("text", it.text)
                        put("done", it.done)
                        put("priority", it.priority)
                        put("position", it.position)
                    })
                }
            })

            val countdowns = database.countdownDao().all()
            put("countdowns", JSONArray().apply {
                countdowns.forEach { c ->
                    put(JSONObject().apply {
                        put("title", c.title)
                        put("targetEpochDay", c.targetEpochDay)
                        put("calendar", c.calendar)
                        put("note", c.note)
                        put("createdAt", c.createdAt)
                    })
                }
            })

            val personalEvents = database.personalEventDao().all()
            put("personalEvents", JSONArray().apply {
                personalEvents.forEach { e ->
                    put(JSONObject().apply {
                        put("title", e.title)
                        put("description", e.description)
                        put("startEpochDay", e.startEpochDay)
                        put("endEpochDay", e.endEpochDay)
                        // A null time is written as -1, which restore turns back into null. For
                        // example, a missing start becomes -1, while 480 is kept as 480.
                        put("startMinuteOfDay", e.startMinuteOfDay ?: -1)
                        put("endMinuteOfDay", e.endMinuteOfDay ?: -1)
                        put("calendar", e.calendar)
                        put("repeatRule", e.repeatRule)
                        put("tag", e.tag)
                        put("reminderMinutes", e.reminderMinutes ?: -1)
                        put("createdAt", e.createdAt)
                    })
                }
            })

            val favorites = database.favoriteDao().all()
            put("favorites", JSONArray().apply {
                favorites.forEach { f ->
                    put(JSONObject().apply {
                        put("kind", f.kind)
                        put("refId", f.refId)
                        put("createdAt", f.createdAt)
                    })
                }
            })
        }

        // openOutputStream can return null, and that case is turned into an exception instead of
        // silently writing nothing.
        val outputStream = context.contentResolver.openOutputStream(uri)
            ?: throw IllegalStateException("نمی‌توان فایل پشتیبان را نوشت")
        outputStream.use { stream ->
            stream.write(payload.toString(1).toByteArray(Charsets.UTF_8))
        }
        // Countdowns, personal events and favorites are written but not included in this count.
        return notes.size + checklists.size + items.size
    }

    /**
     * Restores from [uri] into the database, replacing existing notes,
     * checklists, countdowns and personal events. Favorites are added.
     */
    suspend fun restore(uri: Uri): RestoreSummary {
        // The whole file is read into memory and the stream is closed before parsing.
        val text = context.contentResolver.openInputStream(uri)?.use { stream ->
            stream.readBytes().toString(Charsets.UTF_8)
        } ?: throw IllegalStateException("نمی‌توان فایل پشتیبان را خواند")

        // A malformed document throws here from the JSONObject constructor, before any table is
        // changed.
        val root = JSONObject(text)
        if (root.optString("format") != FORMAT) {
            throw IllegalArgumentException("این فایل پشتیبان R CALENDAR نیست")
        }
        // A file without a version reads as 0 and is accepted; only versions above VERSION are
        // refused.
        val version = root.optInt("version", 0)
        if (version > VERSION) {
            throw IllegalArgumentException("نسخه فایل پشتیبان پشتیبانی نمی‌شود")
        }

        // Missing arrays become empty ones, so a section absent from the file still clears that
        // table below, except favorites, which are only added to.
        val notesArr = root.optJSONArray("notes") ?: JSONArray()
        val checklistsArr = root.optJSONArray("checklists") ?: JSONArray()
        val itemsArr = root.optJSONArray("checklistItems") ?: JSONArray()
        val countdownsArr = root.optJSONArray("countdowns") ?: JSONArray()
        val personalEventsArr = root.optJSONArray("personalEvents") ?: JSONArray()
        val favoritesArr = root.optJSONArray("favorites") ?: JSONArray()

        // Replace existing note data
        val noteDao = database.noteDao()
        // Rows are removed one by one through the DAO before the file's notes are inserted.
        noteDao.all().forEach { noteDao.delete(it) }
        for (i in 0 until notesArr.length()) {
            // Entries that are not JSON objects are skipped, yet they still count in the summary's
            // notes total, because that total uses the array length.
            val n = notesArr.optJSONObject(i) ?: continue
            noteDao.upsert(
                NoteEntity(
                    title = n.optString("title"),
                    body = n.optString("body"),
                    epochDay = n.optLong("epochDay"),
                    createdAt = n.optLong("createdAt"),
                    updatedAt = n.optLong("updatedAt"),
                    pinned = n.optBoolean("pinned"),
                    tag = n.optString("tag"),
                )
            )
        }

        // Replace checklist data and remap ids so items reference the
        // newly-generated checklist ids.
        val dao = database.checklistDao()
        dao.all().forEach { dao.deleteChecklist(it) }

        // This maps each checklist id stored in the file to the id the database returns on insert.
        // For example, a checklist saved with id 7 and inserted as 42 yields 7 → 42, so every item
        // with checklistId 7 is stored under 42. An absent id reads as 0, and a later checklist
        // with the same old id replaces the earlier mapping.
        val idMap = HashMap<Long, Long>()
        for (i in 0 until checklistsArr.length()) {
            val c = checklistsArr.optJSONObject(i) ?: continue
            val oldId = c.optLong("id")
            val newId = dao.insertChecklist(
                ChecklistEntity(
                    title = c.optString("title"),
                    description = c.optString("description"),
                    epochDay = c.optLong("epochDay"),
                    createdAt = c.optLong("createdAt"),
                )
            )
            idMap[oldId] = newId
        }

        val newItems = ArrayList<ChecklistItemEntity>()
        for (i in 0 until itemsArr.length()) {
            val it = itemsArr.optJSONObject(i) ?: continue
            // Items whose parent id has no mapping are dropped and are not counted in the
            // summary's items.
            val checklistId = idMap[it.optLong("checklistId")] ?: continue
            // Priority defaults to 1 when the field is missing, and position defaults to 0.
            newItems += ChecklistItemEntity(
                checklistId = checklistId,
                text = it.optString("text"),
                done = it.optBoolean("done"),
                priority = it.optInt("priority", 1),
                position = it.optInt("position"),
            )
        }
        // The batch insert is skipped when no item survived.
        if (newItems.isNotEmpty()) dao.insertItems(newItems)

        val countdownDao = database.countdownDao()
        countdownDao.all().forEach { countdownDao.delete(it) }
        for (i in 0 until countdownsArr.length()) {
            val c = countdownsArr.optJSONObject(i) ?: continue
            // A missing calendar falls back to "shamsi".
            countdownDao.upsert(
                CountdownEntity(
                    title = c.optString("title"),
                    targetEpochDay = c.optLong("targetEpochDay"),
                    calendar = c.optString("calendar", "shamsi"),
                    note = c.optString("note"),
                    createdAt = c.optLong("createdAt"),
                )
            )
        }

        val personalEventDao = database.personalEventDao()
        personalEventDao.all().forEach { personalEventDao.delete(it) }
        for (i in 0 until personalEventsArr.length()) {
            val e = personalEventsArr.optJSONObject(i) ?: continue
            // A negative or missing minute becomes null, the inverse of the -1 written by export.
            val startMinute = e.optInt("startMinuteOfDay", -1).takeIf { it >= 0 }
            val endMinute = e.optInt("endMinuteOfDay", -1).takeIf { it >= 0 }
            // A file without createdAt, written before export kept it, gets the restore time.
            personalEventDao.upsert(
                PersonalEventEntity(
                    title = e.optString("title"),
                    description = e.optString("description"),
                    startEpochDay = e.optLong("startEpochDay"),
                    endEpochDay = e.optLong("endEpochDay"),
                    startMinuteOfDay = startMinute,
                    endMinuteOfDay = endMinute,
                    calendar = e.optString("calendar", "shamsi"),
                    repeatRule = e.optString("repeatRule", "none"),
                    reminderMinutes = e.optInt("reminderMinutes", -1).takeIf { it >= 0 },
                    tag = e.optString("tag"),
                    createdAt = e.optLong("createdAt", System.currentTimeMillis()),
                )
            )
        }

        // Favorites are not deleted first; the file's entries are inserted alongside the existing
        // ones.
        val favoriteDao = database.favoriteDao()
        for (i in 0 until favoritesArr.length()) {
            val f = favoritesArr.optJSONObject(i) ?: continue
            favoriteDao.insert(
                FavoriteEntity(
                    kind = f.optString("kind"),
                    refId = f.optString("refId"),
                    createdAt = f.optLong("createdAt"),
                )
            )
        }

        // Every count except items is an array length, so it includes entries skipped for not
        // being objects.
        return RestoreSummary(
            notes = notesArr.length(),
            checklists = checklistsArr.length(),
            checklistItems = newItems.size,
            countdowns = countdownsArr.length(),
            personalEvents = personalEventsArr.length(),
            favorites = favoritesArr.length(),
        )
    }

    companion object {
        /**
         * This marker is written into every export, and restore requires an exact match.
         */
        const val FORMAT = "r-calendar-backup"
        /**
         * This is the highest version restore accepts, and export stamps it on every file.
         */
        const val VERSION = 1
    }
}
