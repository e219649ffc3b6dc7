/*
 * Room access to the notes table: pinned notes first, then the latest edited.
 */
package com.torvovia.app.core.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Declares the note queries that Room carries out in NoteDao_Impl: a replacing insert, delete by
 * entity, list and single-row reads, per-day reads, and the days in a range that have notes.
 */
@Dao
interface NoteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(note: NoteEntity): Long
    @Delete suspend fun delete(note: NoteEntity)
    /**
     * pinned sorts true before false, so a pinned note edited long ago stays above an unpinned one
     * edited just now.
     */
    @Query("SELECT * FROM notes ORDER BY pinned DESC, updatedAt DESC") fun observeAll(): Flow<List<NoteEntity>>
    @Query("SELECT * FROM notes ORDER BY pinned DESC, updatedAt DESC") suspend fun all(): List<NoteEntity>
    @Query("SELECT * FROM notes WHERE id = :id") suspend fun byId(id: Long): NoteEntity?
    @Query("SELECT * FROM notes WHERE epochDay = :epochDay ORDER BY pinned DESC, updatedAt DESC")
    fun observeForDay(epochDay: Long): Flow<List<NoteEntity>>
    @Query("SELECT * FROM notes WHERE epochDay = :epochDay ORDER BY pinned DESC, updatedAt DESC")
    suspend fun forDay(epochDay: Long): List<NoteEntity>
    /**
     * Both ends of the range are included, and each day appears once.
     */
    @Query("SELECT DISTINCT epochDay FROM notes WHERE epochDay BETWEEN :from AND :to")
    suspend fun daysWithNotes(from: Long, to: Long): List<Long>
}
