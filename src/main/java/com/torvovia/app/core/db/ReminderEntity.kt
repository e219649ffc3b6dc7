/*
 * Room row for the reminders table: one scheduled notification, kept so that it can be scheduled
 * again after a reboot. kind and refId name what it belongs to, such as ("countdown", 3).
 */
package com.torvovia.app.core.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "reminders", indices = [Index("triggerAt")])
data class ReminderEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val kind: String,
    val refId: Long,
    val title: String,
    val body: String,
    val triggerAt: Long,
    val repeatDaily: Boolean = false,
)
