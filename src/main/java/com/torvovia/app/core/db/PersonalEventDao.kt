/*
 * Room access to the personal_events table; PersonalEventDao_Impl holds the SQL of each method.
 */
package com.torvovia.app.core.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PersonalEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(event: PersonalEventEntity): Long
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertAll(events: List<PersonalEventEntity>)
    @Delete suspend fun delete(event: PersonalEventEntity)
    @Query("SELECT * FROM personal_events WHERE startEpochDay <= :toDay AND endEpochDay >= :fromDay ORDER BY startEpochDay")
    fun observeBetween(fromDay: Long, toDay: Long): Flow<List<PersonalEventEntity>>
    @Query("SELECT * FROM personal_events WHERE startEpochDay <= :day AND endEpochDay >= :day ORDER BY startEpochDay")
    suspend fun forDay(day: Long): List<PersonalEventEntity>
    @Query("SELECT * FROM personal_events ORDER BY startEpochDay") fun observeAll(): Flow<List<PersonalEventEntity>>
    @Query("SELECT * FROM personal_events ORDER BY startEpochDay") suspend fun all(): List<PersonalEventEntity>
    @Query("SELECT * FROM personal_events WHERE id = :id") suspend fun byId(id: Long): PersonalEventEntity?
}
