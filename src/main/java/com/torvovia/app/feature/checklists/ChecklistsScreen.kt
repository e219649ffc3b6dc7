/*
 * The user's checklists, newest first, with a field to start a new one for today. A card opens
 * the checklist.
 */
package com.torvovia.app.feature.checklists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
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
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcEmptyState
import com.torvovia.app.ui.appViewModel

@Composable
fun ChecklistsScreen(
    onOpen: (Long) -> Unit,
    viewModel: ChecklistsViewModel = appViewModel { ChecklistsViewModel(TorvoViaApp.container.database.checklistDao()) },
) {
    val checklists by viewModel.checklists.collectAsStateWithLifecycle()
    var title by remember { mutableStateOf("") }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { Text("چک‌لیست‌ها", style = MaterialTheme.typography.headlineLarge) }
        item {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(title, { title = it }, label = { Text("چک‌لیست جدید") }, singleLine = true, modifier = Modifier.weight(1f))
                Button(onClick = { viewModel.create(title, ""); title = "" }) { Text("افزودن") }
            }
        }
        if (checklists.isEmpty()) {
            item { RcEmptyState(icon = null, title = "چک‌لیستی ندارید", message = "برای کارهای امروز یک چک‌لیست بسازید.") }
        }
        items(checklists, key = { it.id }) { checklist ->
            RcCard(onClick = { onOpen(checklist.id) }) {
                Text(checklist.title, style = MaterialTheme.typography.titleMedium)
                Text(
                    CalendarText.formatJalali(JalaliCalendar.fromEpochDay(checklist.epochDay)),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
