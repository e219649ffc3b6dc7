/*
 * Room access to checklists and their items. Writes and one-shot reads are suspend functions, and
 * each observe query returns a Flow that emits again whenever its table changes. Items belong to a
 * checklist through checklistId, so the id returned by insertChecklist is what new items must
 * carry.
 */
package com.torvovia.app.core.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface ChecklistDao {
    /**
     * Returns the row id Room generated, which is the value to put in each item's checklistId
     * before calling insertItems.
     */
    @Insert suspend fun insertChecklist(list: ChecklistEntity): Long
    @Update suspend fun updateChecklist(checklist: ChecklistEntity)
    @Delete suspend fun deleteChecklist(checklist: ChecklistEntity)
    @Insert suspend fun insertItems(items: List<ChecklistItemEntity>)
    @Update suspend fun updateItem(item: ChecklistItemEntity)
    /**
     * Deletes by id alone, so the caller needs no loaded entity.
     */
    @Query("DELETE FROM checklist_items WHERE id = :itemId") suspend fun deleteItem(itemId: Long)

    @Query("SELECT * FROM checklists ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<ChecklistEntity>>

    @Query("SELECT * FROM checklists ORDER BY createdAt DESC")
    suspend fun all(): List<ChecklistEntity>

    @Query("SELECT * FROM checklists WHERE id = :id")
    fun observeOne(id: Long): Flow<ChecklistEntity?>

    /**
     * Higher priority comes first, then lower position, with id as the tiebreaker; for example,
     * priority 2 at position 5 sorts before priority 1 at position 0.
     */
    @Query("SELECT * FROM checklist_items WHERE checklistId = :checklistId ORDER BY priority DESC, position, id")
    fun observeItems(checklistId: Long): Flow<List<ChecklistItemEntity>>

    @Query("SELECT * FROM checklist_items WHERE checklistId = :checklistId ORDER BY priority DESC, position, id")
    suspend fun items(checklistId: Long): List<ChecklistItemEntity>

    /**
     * Groups items across all checklists, highest checklistId first, and keeps the per-list order
     * used by items.
     */
    @Query("SELECT * FROM checklist_items ORDER BY checklistId DESC, priority DESC, position, id")
    suspend fun allItems(): List<ChecklistItemEntity>

    // Các checklist của một ngày và danh sách ngày có checklist
    @Query("SELECT * FROM checklists WHERE epochDay = :epochDay ORDER BY createdAt")
    fun observeForDay(epochDay: Long): Flow<List<ChecklistEntity>>

    @Query("SELECT * FROM checklists WHERE epochDay = :epochDay ORDER BY createdAt")
    suspend fun forDay(epochDay: Long): List<ChecklistEntity>

    /**
     * BETWEEN includes both ends, and DISTINCT lists a day once even when several checklists share
     * it.
     */
    @Query("SELECT DISTINCT epochDay FROM checklists WHERE epochDay BETWEEN :from AND :to")
    suspend fun daysWithChecklists(from: Long, to: Long): List<Long>
}
