/*
 * Room access to countdowns, with both list queries sorted by target day, earliest first.
 */
package com.torvovia.app.core.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

// Đếm ngược đến một ngày.
@Dao
interface CountdownDao {
    /**
     * REPLACE overwrites the row that has the same id, while id 0 inserts a new row; returns the
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(countdown: CountdownEntity): Long
    @Insert suspend fun insertAll(items: List<CountdownEntity>)
    @Delete suspend fun delete(countdown: CountdownEntity)
    @Query("SELECT * FROM countdowns ORDER BY targetEpochDay") fun observeAll(): Flow<List<CountdownEntity>>
    @Query("SELECT * FROM countdowns ORDER BY targetEpochDay") suspend fun all(): List<CountdownEntity>
    @Query("SELECT * FROM countdowns WHERE id = :id") suspend fun byId(id: Long): CountdownEntity?
}
