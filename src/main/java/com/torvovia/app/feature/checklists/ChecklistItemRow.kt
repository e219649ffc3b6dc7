/*
 * Draws one checklist item as a row inside a column: a round check box, the item text and a remove
 * button. The row keeps no state of its own; what it shows comes from the bound item's done flag,
 * read while composing. A tap on the circle or on the text calls the view model's toggle, and the
 * × button calls removeItem, so any visible change depends on the view model and on the item the
 * row is built with. Content is an extension on ColumnScope, so it can only be called where a
 * ColumnScope receiver is in scope.
 */
package com.torvovia.app.feature.checklists

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.torvovia.app.core.db.ChecklistItemEntity

internal class ChecklistItemRow(
    private val item: ChecklistItemEntity,
    private val viewModel: ChecklistDetailViewModel,
) {
    @Composable
    fun ColumnScope.Content() {
                // Centred vertically so the 20 dp circle, the single text line and the taller icon
                // button line up despite their different heights.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // checkbox custom: caja vacía / relleno
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(
                                if (item.done) MaterialTheme.colorScheme.onBackground else Color.Transparent,
                            )
                            .clickable { viewModel.toggle(item) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The check mark is drawn only for done items, in the background colour so
                        // it stands out against the circle, which is filled with onBackground in
                        // that case.
                        if (item.done) {
                            Text(
                                text = "\u2713",
                                color = MaterialTheme.colorScheme.background,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    Spacer(Modifier.width(10.dp))
                    // Weight 1f gives the text all the width left after the circle, the spacer and
                    // the button, which pushes the remove button to the row's end; a tap on the
                    // text toggles just as the circle does.
                    Text(
                        text = item.text,
                        color = if (item.done) {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        } else {
                            MaterialTheme.colorScheme.onBackground
                        },
                        textDecoration = if (item.done) TextDecoration.LineThrough else TextDecoration.None,
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier
                            .weight(1f)
                            .clickable { viewModel.toggle(item) },
                    )
                    // The tap goes straight to removeItem with no confirmation step in this row.
                    IconButton(onClick = { viewModel.removeItem(item) }) {
                        Text(
                            text = "\u00d7",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
    }
}
