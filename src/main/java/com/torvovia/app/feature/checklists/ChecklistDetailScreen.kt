/*
 * One checklist: its progress, its items (tap to tick, × to remove), a field to add an item and a
 * delete action that asks first and then goes back.
 */
package com.torvovia.app.feature.checklists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.ui.appViewModel

@Composable
fun ChecklistDetailScreen(
    checklistId: Long,
    onBack: () -> Unit,
    viewModel: ChecklistDetailViewModel = appViewModel {
        ChecklistDetailViewModel(TorvoViaApp.container.database.checklistDao(), checklistId)
    },
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var newItem by remember { mutableStateOf("") }
    var confirmDelete by remember { mutableStateOf(false) }
    val singletons = ChecklistDetailScreenSingletons
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = singletons.backIcon)
            Text(state.checklist?.title.orEmpty(), style = MaterialTheme.typography.headlineMedium, modifier = Modifier.weight(1f))
            IconButton(onClick = { confirmDelete = true }, content = singletons.deleteChecklistIcon)
        }
        Text("${CalendarText.toPersianDigits(state.done)}/${CalendarText.toPersianDigits(state.total)}")
        LinearProgressIndicator(progress = { state.ratio }, modifier = Modifier.fillMaxWidth())
        state.items.forEach { item -> with(ChecklistItemRow(item, viewModel)) { Content() } }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(newItem, { newItem = it }, placeholder = singletons.newTaskPlaceholder, singleLine = true, modifier = Modifier.weight(1f))
            IconButton(onClick = { viewModel.addItem(newItem); newItem = "" }, content = singletons.addIcon)
        }
    }
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = singletons.deleteChecklistTitle,
            confirmButton = { TextButton(onClick = { confirmDelete = false; viewModel.delete(onBack) }, content = singletons.deleteButtonText) },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = singletons.cancelButtonText) },
        )
    }
}
