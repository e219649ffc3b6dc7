/*
 * Shows a modal dialog for creating or editing one note, keeping the title, body, tag and pinned
 * flag as local Compose state seeded from the given note. Saving passes these edited values to the
 * caller through onSave, together with the note's id or null for a new note; the dialog writes no
 * storage itself. Deleting goes through a second confirmation dialog, which is reachable only for
 * an existing note and calls onDelete with the original entity.
 */
package com.torvovia.app.feature.notes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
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
import com.torvovia.app.core.db.NoteEntity

/**
 * onSave receives its values positionally as (id, title, body, pinned, tag), with the tag after
 * the pinned flag, so callers must unpack them in that order.
 */
@Composable
fun NoteEditorSheet(
    note: NoteEntity?,
    onDismiss: () -> Unit,
    onSave: (Long?, String, String, Boolean, String) -> Unit,
    onDelete: (NoteEntity) -> Unit,
) {
    // These fields are keyed on note?.id, so switching to a different note resets them to that
    // note's values, while recomposing with the same id keeps the user's edits; a null note starts
    // every field empty.
    var title by remember(note?.id) { mutableStateOf(note?.title.orEmpty()) }
    var body by remember(note?.id) { mutableStateOf(note?.body.orEmpty()) }
    var tag by remember(note?.id) { mutableStateOf(note?.tag.orEmpty()) }
    var pinned by remember(note?.id) { mutableStateOf(note?.pinned ?: false) }
    // Unlike the fields above, this flag has no key, so only the buttons of the confirmation
    // dialog below reset it.
    var confirmDelete by remember { mutableStateOf(false) }

    // Save is enabled when the title or body has non-blank text; a tag alone is not enough, so
    // title "", body " " and tag "x" leave it disabled. Dismissing closes the dialog without
    // saving.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onSave(note?.id, title, body, pinned, tag) },
                enabled = title.isNotBlank() || body.isNotBlank(),
            ) { Text("ذخیره") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
        title = { Text(if (note == null) "یادداشت جدید" else "ویرایش یادداشت") },
        text = {
            Column(
                Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("عنوان") },
                    singleLine = true,
                )
                OutlinedTextField(
                    value = body,
                    onValueChange = { body = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("متن") },
                    minLines = 4,
                )
                // The tag is passed on exactly as typed, with no trimming.
                OutlinedTextField(
                    value = tag,
                    onValueChange = { tag = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("برچسب") },
                    singleLine = true,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // This only flips local state, so the change takes effect only if the note is
                    // then saved.
                    TextButton(onClick = { pinned = !pinned }) {
                        Text(if (pinned) "سنجاق شده ✓" else "سنجاق کردن")
                    }
                }
                // Delete is offered only for an existing note, since a new one has nothing to
                // remove.
                if (note != null) {
                    TextButton(onClick = { confirmDelete = true }) {
                        Text("حذف یادداشت", color = MaterialTheme.colorScheme.error)
                    }
                }
                Spacer(Modifier.height(4.dp))
            }
        },
    )

    // The null check also lets the note be passed to onDelete as non-null. Clearing the flag
    // before onDelete hides this dialog, and cancelling it leaves the editor open.
    if (confirmDelete && note != null) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmDelete = false
                        onDelete(note)
                    },
                ) { Text("حذف", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("انصراف") } },
            title = { Text("حذف یادداشت؟") },
            text = { Text("این یادداشت برای همیشه حذف می‌شود.") },
        )
    }
}
