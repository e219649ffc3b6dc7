/*
 * Shows the user's countdowns as a scrolling list of cards and lets them create or delete
 * countdowns. Countdowns come from the view model's `countdowns` flow, and deletes and creates go
 * back through `delete` and `create`. Each card works out the days left by subtracting today's
 * epoch day from the stored target epoch day, so no countdown is stored. A `showCreate` flag opens
 * the create dialog. The dialog holds its own field state and turns a typed day offset into an
 * absolute epoch day only when the user saves.
 */
package com.torvovia.app.feature.countdowns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.db.CountdownEntity
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcChip
import com.torvovia.app.core.designsystem.RcEmptyState
import com.torvovia.app.ui.today
import java.time.LocalDate

/**
 * The default view model comes from an anonymous factory that passes the application container in.
 * Every caller that omits the argument therefore shares the same construction path.
 */
@Composable
fun CountdownsScreen(
    viewModel: CountdownsViewModel = viewModel(
        factory = object : androidx.lifecycle.ViewModelProvider.Factory {
            // The factory ignores `modelClass` and always builds a `CountdownsViewModel`, so the
            // unchecked cast is only valid when that is the type requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                CountdownsViewModel(TorvoViaApp.container) as T
        },
    ),
) {
    // The list is collected with lifecycle awareness, and each new emission recomposes the screen
    // with the fresh list.
    val countdowns by viewModel.countdowns.collectAsStateWithLifecycle()
    // This uses `remember` rather than a saveable state, so an open dialog closes again if the
    // activity is recreated.
    var showCreate by remember { mutableStateOf(false) }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { showCreate = true },
                icon = { Icon(Icons.Default.Add, null) },
                text = { Text("شمارش معکوس جدید") },
                containerColor = MaterialTheme.colorScheme.onBackground,
                contentColor = MaterialTheme.colorScheme.background,
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The heading and subtitle are always the first item, whether or not the list is
            // empty.
            item {
                Text("شمارش معکوس", style = MaterialTheme.typography.headlineLarge)
                Text(
                    "فقط بازه‌های تقویمی‌اند. زمان و مکان مراسم را در بخش «رویدادها» می‌سازید.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            // The empty state is only added when there are no countdowns. The header and trailing
            // spacer still render around it.
            if (countdowns.isEmpty()) {
                item {
                    RcEmptyState(
                        icon = Icons.Default.HourglassEmpty,
                        title = "شمارش معکوسی ندارید",
                        message = "یک روز مهم را انتخاب کنید تا روزهای باقیمانده را ببینید.",
                    )
                }
            }

            // Keying by id keeps each row's identity stable when items are added or removed.
            // `daysLeft` is worked out at composition time, so a target of 19005 with today at
            // 19000 gives 5.
            items(countdowns, key = { it.id }) { countdown ->
                CountdownRow(
                    countdown = countdown,
                    daysLeft = countdown.targetEpochDay - today().toEpochDay(),
                    onDelete = { viewModel.delete(countdown) },
                )
            }

            // The bottom spacer leaves room so the last card can scroll above the floating action
            // button.
            item { Spacer(Modifier.height(80.dp)) }
        }
    }

    // Both save and cancel clear the flag. Saving calls the view model first and then hides the
    // dialog.
    if (showCreate) {
        CreateCountdownDialog(
            onDismiss = { showCreate = false },
            onCreate = { title, targetEpochDay, cal, note, remind ->
                viewModel.create(title, targetEpochDay, cal, note, remind)
                showCreate = false
            },
        )
    }
}

/**
 * Renders one countdown card: its title, the target date in both calendars, a delete button, and a
 * large days-left or days-past line.
 */
@Composable
internal fun CountdownRow(
    countdown: CountdownEntity,
    daysLeft: Long,
    onDelete: () -> Unit,
) {
    // The stored epoch day is turned back into a `LocalDate`, which then feeds both the Jalali and
    // Gregorian formatters.
    val target = LocalDate.ofEpochDay(countdown.targetEpochDay)
    RcCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(countdown.title, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                Text(
                    "${CalendarText.formatJalali(JalaliCalendar.fromGregorian(target))} • ${CalendarText.formatGregorian(target)}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Delete runs straight away through the caller's callback, with no confirmation step.
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, null) }
        }
        Spacer(Modifier.height(8.dp))
        // Three cases are handled here. A value of 5 shows five days remaining, 0 shows the today
        // label, and -3 is negated so it shows three days past.
        Text(
            when {
                daysLeft > 0 -> "${CalendarText.toPersianDigits(daysLeft)} روز مانده"
                daysLeft == 0L -> "امروز"
                else -> "${CalendarText.toPersianDigits(-daysLeft)} روز گذشته"
            },
            style = MaterialTheme.typography.headlineMedium,
        )
    }
}

/**
 * Collects the title, day offset, calendar choice, note and reminder flag. It passes them to
 * `onCreate` with the offset already resolved to a target epoch day.
 */
@Composable
private fun CreateCountdownDialog(
    onDismiss: () -> Unit,
    onCreate: (String, Long, String, String, Boolean) -> Unit,
) {
    var title by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    // The offset starts as text "30", so the default target is thirty days after today.
    var dayOffsetText by remember { mutableStateOf("30") }
    // The calendar choice is kept as one of two strings, and that string is passed on as is.
    var calendar by remember { mutableStateOf("shamsi") }
    var remind by remember { mutableStateOf(true) }

    // Saving is enabled only once the title is not blank. An offset text that does not parse, such
    // as "", "-" or "3-2", falls back to 0, which means today.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = title.isNotBlank(),
                onClick = {
                    val offset = dayOffsetText.toLongOrNull() ?: 0L
                    val targetEpochDay = today().plusDays(offset).toEpochDay()
                    onCreate(title, targetEpochDay, calendar, note, remind)
                },
            ) { Text("ذخیره") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
        title = { Text("موضوع جدید") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // This title field is what drives the save button's enabled state.
                OutlinedTextField(title, { title = it }, label = { Text("عنوان مراسم") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                OutlinedTextField(
                    value = dayOffsetText,
                    // Keep only digits and minus signs so past dates can be entered too, at most five
                    // characters, so the target stays within the years the Jalali calendar supports.
                    onValueChange = { dayOffsetText = it.filter { c -> c.isDigit() || c == '-' }.take(5) },
                    label = { Text("چند روز دیگر؟") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // The preview repeats the same parse-and-fallback as saving, so what it shows
                // matches what gets stored. For example, "-7" previews the date one week ago.
                val targetDate = today().plusDays(dayOffsetText.toLongOrNull() ?: 0L)
                Text(
                    "تاریخ هدف: ${CalendarText.formatJalali(JalaliCalendar.fromGregorian(targetDate))}",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Only one calendar chip can be selected at a time, because each chip sets the
                // shared value.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    RcChip("شمسی", selected = calendar == "shamsi") { calendar = "shamsi" }
                    RcChip("میلادی", selected = calendar == "miladi") { calendar = "miladi" }
                }
                OutlinedTextField(note, { note = it }, label = { Text("یادداشت") }, modifier = Modifier.fillMaxWidth())
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Tapping the chip flips the reminder flag, and the label gains a check mark
                    // while reminders are on.
                    RcChip(if (remind) "یادآوری روز رویداد ✓" else "یادآوری روز رویداد", selected = remind) { remind = !remind }
                }
            }
        },
    )
}
