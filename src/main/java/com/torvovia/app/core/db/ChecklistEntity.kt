/*
 * Room row for the checklists table; id 0 lets Room assign the key on insert.
 */
package com.torvovia.app.core.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "checklists")
data class ChecklistEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val description: String = "",
    val epochDay: Long,           // ngày gắn với checklist
    val createdAt: Long,
)
