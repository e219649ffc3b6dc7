/*
 * Room access to the reminders table: stored reminders are scheduled again after a reboot.
 */
package com.torvovia.app.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ReminderDao {
    @Insert suspend fun insert(reminder: ReminderEntity): Long
    @Query("DELETE FROM reminders WHERE kind = :kind AND refId = :refId") suspend fun deleteFor(kind: String, refId: Long)
    @Query("SELECT * FROM reminders WHERE triggerAt > :now ORDER BY triggerAt") suspend fun upcoming(now: Long): List<ReminderEntity>
}
