/*
 * The Jalali month view: a header with month navigation, the day grid built by CalendarViewModel,
 * or a year view of month chips, and below it the selected day with its occasions, notes,
 * checklists and personal events. A personal event opens in PersonalEventSheet.
 */
package com.torvovia.app.feature.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.db.PersonalEventEntity
import com.torvovia.app.core.designsystem.CategoryDot
import com.torvovia.app.core.designsystem.HolidayBadge
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcChip
import com.torvovia.app.core.designsystem.SectionHeader
import com.torvovia.app.ui.appViewModel

@Composable
fun CalendarScreen(viewModel: CalendarViewModel = appViewModel { CalendarViewModel(TorvoViaApp.container) }) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // null: no sheet; an entity id of 0 marks a new event.
    var editing by remember { mutableStateOf<PersonalEventEntity?>(null) }
    var sheetOpen by remember { mutableStateOf(false) }
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { editing = null; sheetOpen = true },
                icon = { Icon(Icons.Default.Add, null) },
                text = { Text("رویداد شخصی") },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = if (state.showYear) viewModel::previousYear else viewModel::previousMonth) {
                        Icon(Icons.Default.ChevronRight, contentDescription = "قبلی")
                    }
                    Text(
                        if (state.showYear) CalendarText.toPersianDigits(state.year)
                        else "${CalendarText.jalaliMonthName(state.month)} ${CalendarText.toPersianDigits(state.year)}",
                        style = MaterialTheme.typography.headlineSmall,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.weight(1f).clickable(onClick = viewModel::toggleYearView),
                    )
                    IconButton(onClick = if (state.showYear) viewModel::nextYear else viewModel::nextMonth) {
                        Icon(Icons.Default.ChevronLeft, contentDescription = "بعدی")
                    }
                }
                TextButton(onClick = viewModel::goToToday) { Text("امروز") }
            }
            if (state.showYear) {
                items((1..12).chunked(3)) { months ->
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        months.forEach { month ->
                            RcChip(CalendarText.jalaliMonthName(month), selected = month == state.month, onClick = { viewModel.showMonth(state.year, month) })
                        }
                    }
                }
            } else {
                item {
                    Row(Modifier.fillMaxWidth()) {
                        repeat(7) { i ->
                            Text(
                                CalendarText.weekdayName((state.weekStart.index + i) % 7).take(1),
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
                items(state.cells.chunked(7)) { week ->
                    Row(Modifier.fillMaxWidth()) {
                        week.forEach { cell -> DayCell(cell, cell.date == state.selectedDate, viewModel::select, Modifier.weight(1f)) }
                        repeat(7 - week.size) { Box(Modifier.weight(1f)) }
                    }
                }
            }
            item {
                val date = state.selectedDate
                SectionHeader("${CalendarText.weekdayName(CalendarText.weekdayIndex(date))} ${CalendarText.formatJalali(JalaliCalendar.fromGregorian(date))}")
                Text(
                    "${CalendarText.formatHijri(state.selectedOverview?.hijri ?: HijriCalendar.fromEpochDay(date.toEpochDay()))} • ${CalendarText.formatGregorian(date)}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            items(state.selectedOverview?.occasions.orEmpty()) { occasion ->
                RcCard {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        CategoryDot(occasion.event.category)
                        Text(occasion.title, modifier = Modifier.weight(1f))
                        if (occasion.isHoliday) HolidayBadge()
                    }
                }
            }
            items(state.selectedPersonalEvents, key = { "p${it.id}" }) { event ->
                RcCard(onClick = { editing = event; sheetOpen = true }) {
                    Text(event.title, style = MaterialTheme.typography.titleMedium)
                    if (event.description.isNotEmpty()) Text(event.description)
                }
            }
            items(state.selectedNotes, key = { "n${it.id}" }) { note ->
                RcCard { Text(note.title.ifBlank { "یادداشت" }, style = MaterialTheme.typography.titleMedium); Text(note.body, maxLines = 2) }
            }
            items(state.selectedChecklists, key = { "c${it.id}" }) { checklist ->
                RcCard { Text(checklist.title, style = MaterialTheme.typography.titleMedium) }
            }
        }
    }
    if (sheetOpen) {
        PersonalEventSheet(
            event = editing,
            dayEpoch = editing?.startEpochDay ?: state.selectedDate.toEpochDay(),
            onDismiss = { sheetOpen = false },
            onSave = { id, title, description, start, end, remind ->
                viewModel.savePersonalEvent(id, title, description, start, end, remind)
                sheetOpen = false
            },
            onDelete = { viewModel.deletePersonalEvent(it); sheetOpen = false },
        )
    }
}

@Composable
private fun DayCell(cell: CalendarDayCell, selected: Boolean, onSelect: (java.time.LocalDate) -> Unit, modifier: Modifier) {
    val colors = MaterialTheme.colorScheme
    Box(
        modifier
            .aspectRatio(1f)
            .padding(2.dp)
            .clip(CircleShape)
            .background(if (selected) colors.primary else if (cell.isToday) colors.primaryContainer else colors.background)
            .then(if (cell.date != null) Modifier.clickable { onSelect(cell.date) } else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        if (cell.date != null) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    CalendarText.toPersianDigits(cell.jalaliDay),
                    color = if (selected) colors.onPrimary else if (cell.isHoliday) colors.error else colors.onBackground,
                )
                if (cell.hasOccasion || cell.hasNote || cell.hasChecklist) {
                    Box(Modifier.padding(top = 1.dp).clip(CircleShape).background(if (cell.hasOccasion) colors.tertiary else colors.secondary).padding(2.dp))
                }
            }
        }
    }
}
