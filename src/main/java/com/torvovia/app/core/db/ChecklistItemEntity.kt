package com.torvovia.app.core.db

import androidx.room.Entity
import androidx.room.PrimaryKey

// Công việc cần làm trong một checklist (mức ưu tiên, xong/chưa).
@Entity(tableName = "checklist_items")
data class ChecklistItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val checklistId: Long,
    val text: String,
    val done: Boolean = false,
    val priority: Int = 1,
    val position: Int = 0,        // thứ tự
)
