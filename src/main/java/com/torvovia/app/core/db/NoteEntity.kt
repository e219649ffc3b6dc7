/*
 * Room row for the notes table: a note tied to one calendar day; id 0 lets Room assign the key.
 */
package com.torvovia.app.core.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "notes", indices = [Index("epochDay"), Index("pinned")])
data class NoteEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val body: String,
    val epochDay: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val pinned: Boolean = false,
    val tag: String = "",
)
