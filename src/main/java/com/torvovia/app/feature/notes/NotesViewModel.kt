/*
 * Builds the notes screen state by combining the DAO's note stream with in-memory editor state:
 * whether the editor is open, which note it holds, and the search text. The open, close and search
 * functions change only that editor state. save, delete and togglePin write through the DAO in
 * viewModelScope, and save and delete close the editor once the write returns.
 */
package com.torvovia.app.feature.notes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.core.db.NoteDao
import com.torvovia.app.core.db.NoteEntity
import com.torvovia.app.ui.nowMillis
import com.torvovia.app.ui.today
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotesViewModel(private val dao: NoteDao) : ViewModel() {

    /**
     * open set to true with editing left null means a new note is being written.
     */
    private data class Editor(val open: Boolean = false, val editing: NoteEntity? = null, val query: String = "")

    private val editor = MutableStateFlow(Editor())

    // Notes filtered by the search query (title or body, case-insensitive) merged with editor state
    val state: StateFlow<NotesUiState> = combine(dao.observeAll(), editor) { all, ed ->
        val filtered = if (ed.query.isBlank()) all else all.filter {
            // A blank query such as "  " keeps every note; otherwise "gro" matches a title like
            // "Groceries", since ignoreCase is true.
            it.title.contains(ed.query, true) || it.body.contains(ed.query, true)
        }
        NotesUiState(filtered, ed.open, ed.editing, ed.query)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NotesUiState())

    fun search(value: String) = editor.update { it.copy(query = value) }
    fun openNew() = editor.update { it.copy(open = true, editing = null) }
    fun open(note: NoteEntity) = editor.update { it.copy(open = true, editing = note) }
    fun close() = editor.update { it.copy(open = false, editing = null) }

    fun save(id: Long?, title: String, body: String, pinned: Boolean, tag: String) {
        viewModelScope.launch {
            val now = nowMillis()
            val existing = id?.let { dao.byId(it) }
            // For an existing note the stored id, epochDay and createdAt are kept, and only
            // updatedAt is set to now.
            dao.upsert(
                NoteEntity(
                    id = existing?.id ?: 0,
                    title = title.trim(),
                    body = body.trim(),
                    epochDay = existing?.epochDay ?: today().toEpochDay(),
                    createdAt = existing?.createdAt ?: now,
                    updatedAt = now,
                    pinned = pinned,
                    tag = tag.trim(),
                ),
            )
            // close runs after upsert returns, so the editor stays open while the write is in
            // progress.
            close()
        }
    }

    fun delete(note: NoteEntity) { viewModelScope.launch { dao.delete(note); close() } }

    fun togglePin(note: NoteEntity) {
        // The editor state is not changed here, so an open editor keeps its earlier copy of the
        // note.
        viewModelScope.launch { dao.upsert(note.copy(pinned = !note.pinned, updatedAt = nowMillis())) }
    }
}
