/*
 * Converts a date between the Shamsi, Hijri and Gregorian calendars: pick the source calendar and
 * a year, month and day, and the same day shows in all three with its weekday and distance from
 * today.
 */
package com.torvovia.app.feature.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcChip
import com.torvovia.app.ui.appViewModel

@Composable
fun ConverterScreen(viewModel: ConverterViewModel = appViewModel { ConverterViewModel() }) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("تبدیل تاریخ", style = MaterialTheme.typography.headlineLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            ConverterSource.entries.forEach { source ->
                RcChip(source.label, selected = state.source == source) { viewModel.setSource(source) }
            }
            TextButton(onClick = ConverterTodayAction(viewModel)) { Text("امروز") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            NumberField("روز", state.day, ConverterDaySetter(viewModel), Modifier.weight(1f))
            NumberField("ماه", state.month, ConverterMonthSetter(viewModel), Modifier.weight(1f))
            NumberField("سال", state.year, ConverterYearSetter(viewModel), Modifier.weight(1.4f))
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        val date = state.resultDate
        if (date != null) {
            RcCard {
                Text("${state.weekday} • ${state.season?.label}", style = MaterialTheme.typography.titleMedium)
                state.jalali?.let { Text("شمسی: ${CalendarText.formatJalali(it)}") }
                state.hijri?.let { Text("قمری: ${CalendarText.formatHijri(it)}") }
                Text("میلادی: ${CalendarText.formatGregorian(date)}")
                state.daysToToday?.let { Text("فاصله تا امروز: ${CalendarText.toPersianDigits(it)} روز") }
            }
        }
    }
}

/** A number field that hands each valid number to [onValue] and ignores other text. */
@Composable
private fun NumberField(label: String, value: Int, onValue: (Int) -> Unit, modifier: Modifier) {
    OutlinedTextField(
        value = value.toString(),
        onValueChange = { text -> text.toIntOrNull()?.let(onValue) },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier,
    )
}
