/*
 * Loads sayings from the wisdom.json asset once and serves them by day, at random, or by search. A
 * read or parse failure leaves an empty list, so every lookup then returns null or empty.
 */
package com.torvovia.app.core.data

import android.content.Context
import org.json.JSONArray
import kotlin.random.Random

/**
 * مخزن حکمت‌ها از assets/wisdom.json. بارگذاری یک‌بار در حافظه؛
 * حکمتِ روز از روی epochDay دترمینه است.
 */
class WisdomRepository(private val context: Context) {

    /**
     * The asset is read on the first call to any member that touches items.
     */
    private val items: List<Wisdom> by lazy { load() }
    /**
     * Indices of recent random picks, capped at eight; used only when there are more than eight
     * items.
     */
    private val recent = ArrayDeque<Int>()

    fun all(): List<Wisdom> = items

    fun count(): Int = items.size

    fun forDay(epochDay: Long): Wisdom? {
        if (items.isEmpty()) return null
        // floorMod keeps the index non-negative for dates before the epoch: epochDay -1 with 10
        // items gives 9.
        val index = Math.floorMod(epochDay, items.size.toLong()).toInt()
        return items[index]
    }

    fun random(): Wisdom? {
        if (items.isEmpty()) return null
        if (items.size <= 8) return items[Random.nextInt(items.size)]
        // از تکرار ۸ انتخاب اخیر پرهیز می‌شود (حداکثر ۲۰ تلاش).
        var index: Int
        var guard = 0
        do {
            index = Random.nextInt(items.size)
            guard++
        } while (index in recent && guard < 20)
        recent.addLast(index)
        if (recent.size > 8) recent.removeFirst()
        return items[index]
    }

    /** جست‌وجو در متن، گوینده و دسته پس از نرمال‌سازی. */
    fun search(query: String): List<Wisdom> {
        val q = query.normalizePersian()
        // A blank query returns nothing rather than every item.
        if (q.isBlank()) return emptyList()
        return items.filter {
            it.text.normalizePersian().contains(q) ||
                it.author.normalizePersian().contains(q) ||
                it.category.normalizePersian().contains(q)
        }
    }

    private fun load(): List<Wisdom> = runCatching {
        val json = context.assets.open("wisdom.json")
            .bufferedReader(Charsets.UTF_8).use { it.readText() }
        val array = JSONArray(json)
        buildList(array.length()) {
            for (i in 0 until array.length()) {
                // Non-object entries and entries with empty text are skipped.
                val obj = array.optJSONObject(i) ?: continue
                val text = obj.optString("text").trim()
                if (text.isEmpty()) continue
                add(
                    Wisdom(
                        text = text,
                        author = obj.optString("author").trim(),
                        category = obj.optString("category").trim(),
                    ),
                )
            }
        }
    }.getOrDefault(emptyList())
}
