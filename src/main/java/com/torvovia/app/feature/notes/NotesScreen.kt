/*
 * The user's notes, pinned first, with a search field. A card opens the note in NoteEditorSheet;
 * the pin toggles pinning and the button writes a new note.
 */
package com.torvovia.app.feature.notes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcEmptyState
import com.torvovia.app.ui.appViewModel

@Composable
fun NotesScreen(viewModel: NotesViewModel = appViewModel { NotesViewModel(TorvoViaApp.container.database.noteDao()) }) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = viewModel::openNew,
                icon = { Icon(Icons.Default.Add, null) },
                text = { Text("یادداشت جدید") },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item { Text("یادداشت‌ها", style = MaterialTheme.typography.headlineLarge) }
            item {
                OutlinedTextField(
                    state.query, viewModel::search,
                    placeholder = { Text("جست‌وجو در یادداشت‌ها…") },
                    singleLine = true, modifier = Modifier.fillMaxWidth(),
                )
            }
            if (state.notes.isEmpty()) {
                item { RcEmptyState(icon = null, title = "یادداشتی نیست", message = "هر چه می‌خواهید به یاد بماند اینجا بنویسید.") }
            }
            items(state.notes, key = { it.id }) { note ->
                RcCard(onClick = { viewModel.open(note) }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(note.title.ifBlank { "یادداشت" }, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                        IconButton(onClick = { viewModel.togglePin(note) }) {
                            Icon(if (note.pinned) Icons.Filled.PushPin else Icons.Outlined.PushPin, contentDescription = "سنجاق")
                        }
                    }
                    if (note.body.isNotEmpty()) Text(note.body, maxLines = 3, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
    if (state.editorOpen) {
        NoteEditorSheet(note = state.editing, onDismiss = viewModel::close, onSave = viewModel::save, onDelete = viewModel::delete)
    }
}
