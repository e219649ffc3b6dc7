package com.torvovia.app.feature.notes

import com.torvovia.app.core.db.NoteEntity

/** Notes hub state. */
data class NotesUiState(
    val notes: List<NoteEntity> = emptyList(),
    val editorOpen: Boolean = false,
    val editing: NoteEntity? = null,
    val query: String = "",
)
