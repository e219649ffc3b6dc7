/*
 * Shows a dialog for creating or editing a personal event on one day. Title, description, length
 * in days and a reminder flag live in local Compose state, seeded from the passed entity or from
 * defaults when it is null. Saving passes these values to onSave, with the entity's id, or 0 for a
 * new event, and a day range rebuilt from dayEpoch and the chosen length.
 */
package com.torvovia.app.feature.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.db.PersonalEventEntity
import com.torvovia.app.core.designsystem.RcChip
import com.torvovia.app.core.designsystem.RcDivider
import com.torvovia.app.core.designsystem.RcSwitch
import kotlin.ranges.coerceAtLeast

@Composable
fun PersonalEventSheet(
    event: PersonalEventEntity?,
    dayEpoch: Long,
    onDismiss: () -> Unit,
    onSave: (id: Long, title: String, description: String, startDay: Long, endDay: Long, remind: Boolean) -> Unit,
    onDelete: (PersonalEventEntity) -> Unit,
) {
    // Keying on event?.id resets the fields when a different event is shown, while recompositions
    // for the same event keep the user's edits.
    var title by remember(event?.id) { mutableStateOf(event?.title.orEmpty()) }
    var description by remember(event?.id) { mutableStateOf(event?.description.orEmpty()) }
    // The length counts both ends, so an event from day 100 to day 102 gives 3; with no event both
    // ends are dayEpoch, giving 1.
    var span by remember(event?.id) { mutableStateOf(((event?.endEpochDay ?: dayEpoch) - (event?.startEpochDay ?: dayEpoch) + 1).toInt()) }
    // Only whether reminderMinutes is set is kept; the minute value itself is not carried into
    // onSave.
    var reminder by remember(event?.id) { mutableStateOf(event?.reminderMinutes != null) }
    var confirmDelete by remember { mutableStateOf(false) }

    // Save is enabled only for a non-blank title and always starts the range at dayEpoch, so span
    // 3 on day 100 saves 100 to 102. coerceAtLeast keeps the end from falling before the start
    // when span is below 1.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = title.isNotBlank(),
                onClick = {
                    onSave(event?.id ?: 0L, title, description, dayEpoch, dayEpoch + (span - 1).coerceAtLeast(0), reminder)
                },
            ) { Text("ذخیره") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
        title = { Text(if (event == null) "رویداد شخصی جدید" else "ویرایش رویداد") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(CalendarText.formatJalali(JalaliCalendar.fromEpochDay(dayEpoch)), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
                OutlinedTextField(title, { title = it }, label = { Text("عنوان") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(description, { description = it }, label = { Text("توضیحات") }, minLines = 3, modifier = Modifier.fillMaxWidth())
                Text("مدت", style = MaterialTheme.typography.labelLarge)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only these lengths are offered; a stored length such as 5 stays in span but
                    // leaves no chip selected until one is tapped.
                    listOf(1, 2, 3, 7).forEach { days ->
                        RcChip(
                            text = if (days == 1) "یک روز" else "${CalendarText.toPersianDigits(days)} روز",
                            selected = span == days,
                            onClick = { span = days },
                        )
                    }
                }
                RcDivider()
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Column(Modifier.weight(1f)) {
                        Text("یادآوری", style = MaterialTheme.typography.titleSmall)
                        Text("ساعت ۹ صبح روز شروع", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                    RcSwitch(checked = reminder, onCheckedChange = { reminder = it })
                }
                // Delete appears only for an existing event and takes two taps: the first sets
                // confirmDelete and changes the label, the second calls onDelete.
                if (event != null) TextButton(onClick = { if (confirmDelete) onDelete(event) else confirmDelete = true }) {
                    Text(if (confirmDelete) "تأیید حذف" else "حذف رویداد", color = MaterialTheme.colorScheme.error)
                }
            }
        },
    )
}
