/*
 * Room queries for calendar events that store a month and day under a calendar type string rather
 * than a full date. Reads return either lists or Flows, and the write side offers bulk insert plus
 * deletion of all rows or of one source's rows.
 */
package com.torvovia.app.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {
    @Query("SELECT * FROM events ORDER BY type, month, day")
    fun observeAll(): Flow<List<EventEntity>>

    @Query("SELECT * FROM events")
    suspend fun all(): List<EventEntity>

    @Query("SELECT * FROM events WHERE id = :id")
    suspend fun byId(id: Long): EventEntity?

    @Query("SELECT * FROM events WHERE type = :type AND month = :month AND day = :day")
    suspend fun forDay(type: String, month: Int, day: Int): List<EventEntity>

    @Query("SELECT COUNT(*) FROM events")
    suspend fun count(): Int

    /**
     * REPLACE overwrites any existing row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(events: List<EventEntity>)

    @Query("DELETE FROM events")
    suspend fun deleteAll()

    /**
     * Removes only the rows whose source string matches exactly, leaving other sources untouched.
     */
    @Query("DELETE FROM events WHERE source = :source")
    suspend fun deleteBySource(source: String)

    // Tìm một sự kiện theo (loại, ngày + tiêu đề).
    @Query("""SELECT * FROM events WHERE type = :type AND month = :month AND day = :day AND title = :title LIMIT 1""")
    suspend fun findRule(type: String, month: Int, day: Int, title: String): EventEntity?

    // Các ngày lễ theo lịch Shamsi trong một tháng.
    @Query("SELECT * FROM events WHERE type = 'SHAMSI' AND isHoliday = 1 AND month = :month")
    suspend fun shamsiHolidays(month: Int): List<EventEntity>

    /**
     * A null type, category or country, onlyHolidays 0, or an empty query turns that clause off. A
     * country filter also keeps rows marked INTERNATIONAL. The text search matches substrings of
     * the title or description, so "new" finds "New Year" because SQLite LIKE ignores ASCII case.
     */
    @Query(
        """SELECT * FROM events WHERE
            (:type IS NULL OR type = :type) AND
            (:category IS NULL OR category = :category) AND
            (:country IS NULL OR country = :country OR country = 'INTERNATIONAL') AND
            (:onlyHolidays = 0 OR isHoliday = 1) AND
            (:query = '' OR title LIKE '%' || :query || '%' OR description LIKE '%' || :query || '%')
           ORDER BY type, month, day"""
    )
    /**
     * onlyHolidays is an Int compared with 0, so pass 1 to keep holiday rows only.
     */
    fun filter(type: String, category: String, country: String, onlyHolidays: Int, query: String): Flow<List<EventEntity>>
}
