/*
 * Room row for the personal_events table: the user's own event over an inclusive span of days,
 * with optional start and end times (minutes after midnight) and an optional reminder.
 */
package com.torvovia.app.core.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "personal_events", indices = [Index("startEpochDay")])
data class PersonalEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val description: String = "",
    val startEpochDay: Long,
    val endEpochDay: Long,
    val startMinuteOfDay: Int? = null,
    val endMinuteOfDay: Int? = null,
    val calendar: String = "shamsi",
    val repeatRule: String = "none",
    val reminderMinutes: Int? = null,
    val tag: String = "",
    val createdAt: Long,
)
