/*
 * Room row for the events table; the date is a month and day under a type, and source and
 * confidence have defaults.
 */
package com.torvovia.app.core.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val type: String,
    val month: Int,
    val day: Int,
    val category: String,
    val description: String,
    val isHoliday: Boolean,
    val icon: String,
    val country: String,
    val region: String? = null,
    val source: String = "",
    val confidence: String = "medium",
)
