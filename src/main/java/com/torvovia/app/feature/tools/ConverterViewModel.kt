/*
 * Converts a year, month and day typed in the Shamsi, Qamari or Miladi calendar into a single
 * Gregorian LocalDate, exposed as a StateFlow of ConverterUiState. Every setter copies the state
 * with the new field and passes it through resolve, which validates the fields for the current
 * source and either fills resultDate or sets an error message. Switching source rewrites the
 * fields from the last resolved date, so the same day stays shown in the new calendar.
 */
package com.torvovia.app.feature.tools

import androidx.lifecycle.ViewModel

import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.HijriDate
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.calendar.JalaliDate
import com.torvovia.app.ui.today

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ConverterViewModel : ViewModel() {
    /**
     * Starts on today's Jalali date, already resolved, so resultDate is never null on first
     * emission.
     */
    private val _state = MutableStateFlow(initial())
    val state: StateFlow<ConverterUiState> = _state.asStateFlow()

    private fun initial(): ConverterUiState {
        val j = JalaliCalendar.fromGregorian(today())
        return resolve(ConverterUiState(year = j.year, month = j.month, day = j.day))
    }

    // Carries the last resolved date over into the fields of the newly chosen calendar.
    fun setSource(source: ConverterSource) {
        // The anchor is read before the update; if the previous entry was invalid it is null, and
        // the typed numbers are kept and reinterpreted in the new calendar.
        val current = _state.value
        val anchor = current.resultDate
        _state.update { state ->
            when (source) {
                ConverterSource.SHAMSI -> {
                    val j = anchor?.let(JalaliCalendar::fromGregorian)
                    state.copy(source = source, year = j?.year ?: state.year, month = j?.month ?: state.month, day = j?.day ?: state.day)
                }
                ConverterSource.QAMARI -> {
                    val h = anchor?.let { HijriCalendar.fromEpochDay(it.toEpochDay()) }
                    state.copy(source = source, year = h?.year ?: state.year, month = h?.month ?: state.month, day = h?.day ?: state.day)
                }
                ConverterSource.MILADI -> state.copy(
                    source = source,
                    year = anchor?.year ?: state.year,
                    month = anchor?.monthValue ?: state.month,
                    day = anchor?.dayOfMonth ?: state.day,
                )
            }
        }
        // Resolving in a second step recomputes resultDate and error for the new source, since the
        // fields alone changed above.
        _state.update { resolve(it.copy(source = source)) }
    }

    /**
     * Clamping only bounds each field; whether the day fits the month is left to resolve, so day
     * 31 in a shorter month yields an error, not a corrected date.
     */
    fun setYear(value: Int) = _state.update { resolve(it.copy(year = value.coerceIn(1, JalaliCalendar.MAX_YEAR))) }
    fun setMonth(value: Int) = _state.update { resolve(it.copy(month = value.coerceIn(1, 12))) }
    fun setDay(value: Int) = _state.update { resolve(it.copy(day = value.coerceIn(1, 31))) }

    /**
     * Always switches the source back to SHAMSI, whatever calendar was selected.
     */
    fun goToToday() {
        val j = JalaliCalendar.fromGregorian(today())
        _state.update { resolve(it.copy(source = ConverterSource.SHAMSI, year = j.year, month = j.month, day = j.day)) }
    }

    private fun resolve(state: ConverterUiState): ConverterUiState {
        return when (state.source) {
            ConverterSource.SHAMSI -> {
                if (!JalaliCalendar.isValid(state.year, state.month, state.day)) {
                    state.copy(resultDate = null, error = "تاریخ شمسی نامعتبر است")
                } else {
                    val p = JalaliCalendar.toGregorian(JalaliDate(state.year, state.month, state.day))
                    state.copy(resultDate = LocalDate.of(p.year, p.month, p.day), error = null)
                }
            }
            ConverterSource.QAMARI -> {
                // Qamari input is checked only by comparing the day against the month's length;
                // the month is already bounded to 1 through 12 by setMonth.
                if (state.day > HijriCalendar.monthLength(state.year, state.month)) {
                    state.copy(resultDate = null, error = "این ماه ${HijriCalendar.monthLength(state.year, state.month)} روز دارد")
                } else {
                    val p = HijriCalendar.toGregorian(HijriDate(state.year, state.month, state.day))
                    state.copy(resultDate = LocalDate.of(p.year, p.month, p.day), error = null)
                }
            }
            ConverterSource.MILADI -> {
                // LocalDate.of throws for impossible dates such as February 30; runCatching turns
                // that into null, which becomes the error branch.
                val d = runCatching { LocalDate.of(state.year, state.month, state.day) }.getOrNull()
                if (d == null) state.copy(resultDate = null, error = "تاریخ میلادی نامعتبر است") else state.copy(resultDate = d, error = null)
            }
        }
    }
}
