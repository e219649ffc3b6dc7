/*
 * Room row for the countdowns table; calendar is a plain string stored beside the target epoch
 * day.
 */
package com.torvovia.app.core.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "countdowns")
data class CountdownEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val targetEpochDay: Long,
    val calendar: String,
    val note: String = "",
    val createdAt: Long,
)
