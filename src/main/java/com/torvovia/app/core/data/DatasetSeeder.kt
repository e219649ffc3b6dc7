package com.torvovia.app.core.data

import android.content.Context
import com.torvovia.app.core.db.EventEntity
import com.torvovia.app.core.db.FavoriteEntity
import com.torvovia.app.core.db.TorvoViaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Seeds the built-in events dataset (`assets/events.json`) into Room — once per dataset
 * version.
 *
 * Because events get new primary keys on re-insert, it preserves the user's favorites across
 * the replace by matching them by rule identity (type + month + day + title) before it deletes,
 * and re-linking them after.
 *
 * Data specifics (holidays, icons) never live here — they come from the JSON file.
 */
object DatasetSeeder {
    private const val PREFS = "torvovia_dataset"
    private const val KEY_VERSION = "events_version"

    /** Dataset version; an install whose stored version is lower re-seeds. */
    const val VERSION = 2
    const val SOURCE = "r-calendar-dataset"

    /**
     * Runs on the IO dispatcher. The version is written only at the very end, so any early return
     * leaves it unchanged and the next call tries again; an exception from insertAll also
     * propagates before the version is saved.
     */
    suspend fun seedIfNeeded(context: Context, database: TorvoViaDatabase) = withContext(Dispatchers.IO) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A missing key reads as 0. A stored 1 proceeds to re-seed, while a stored 2 returns at
        // once.
        if (prefs.getInt(KEY_VERSION, 0) >= VERSION) return@withContext

        val array = readAsset(context) ?: return@withContext
        val entities = parse(array)
        // An empty parse result keeps the existing events rather than deleting them and inserting
        // nothing.
        if (entities.isEmpty()) return@withContext

        val eventDao = database.eventDao()
        val favoriteDao = database.favoriteDao()

        // Snapshot the user's event-favorites by rule identity BEFORE the replace orphans them.
        val savedRules = runCatching {
            // Favorites hold the event id as a string; a non-numeric refId or an id absent from
            // this map drops that favorite from the snapshot.
            val oldEventsById = eventDao.all().associateBy { it.id }
            favoriteDao.all()
                .filter { it.kind == "event" }
                .mapNotNull { fav ->
                    val old = fav.refId.toLongOrNull()?.let(oldEventsById::get) ?: return@mapNotNull null
                    RuleKey(old.type, old.month, old.day, old.title)
                }
        }.getOrDefault(emptyList())

        // If the snapshot above failed, savedRules is empty and no favorites are touched after the
        // replace.
        val replaced = runCatching { eventDao.deleteAll() }
        if (replaced.isFailure) return@withContext   // old rows could not be cleared; leave the dataset as it is
        eventDao.insertAll(entities)

        if (savedRules.isNotEmpty()) {
            // This clears every event favorite, including ones that could not be resolved into a
            // rule; a failure here is ignored.
            runCatching { favoriteDao.removeKind("event") }
            // All re-linked favorites share this single timestamp.
            val now = System.currentTimeMillis()
            // A rule with no matching row in the new dataset is skipped, so its favorite is lost,
            // and a failed insert skips only that one favorite.
            savedRules.forEach { rule ->
                val event = eventDao.findRule(rule.type, rule.month, rule.day, rule.title) ?: return@forEach
                runCatching { favoriteDao.insert(FavoriteEntity(kind = "event", refId = event.id.toString(), createdAt = now)) }
            }
        }

        prefs.edit().putInt(KEY_VERSION, VERSION).apply()
    }

    /**
     * Any read or JSON error yields null, which makes seedIfNeeded return without seeding.
     */
    fun readAsset(context: Context): JSONArray? = runCatching {
        val text = context.assets.open("events.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
        JSONArray(text)
    }.getOrNull()

    fun parse(array: JSONArray): List<EventEntity> {
        val out = ArrayList<EventEntity>(array.length())
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            // A missing type reads as "" and fails the check below.
            val type = o.optString("type")
            if (type != "shamsi" && type != "qamari" && type != "miladi") continue
            // Missing month or day read as 0 and fail the range check.
            val month = o.optInt("month")
            val day = o.optInt("day")
            if (month !in 1..12 || day !in 1..31) continue          // skip malformed rows
            val title = o.optString("title").trim()
            if (title.isEmpty()) continue
            // Country follows from type, with miladi mapping to WORLD and the other two types to
            // IR; category falls back to "national".
            out += EventEntity(
                title = title,
                type = type,
                month = month,
                day = day,
                category = o.optString("category", "national"),
                description = o.optString("description"),
                isHoliday = o.optBoolean("isHoliday"),
                icon = o.optString("icon"),
                country = if (type == "miladi") "WORLD" else "IR",
                region = null,
                source = SOURCE,
                confidence = "medium",
            )
        }
        return out
    }

    private data class RuleKey(val type: String, val month: Int, val day: Int, val title: String)
}
