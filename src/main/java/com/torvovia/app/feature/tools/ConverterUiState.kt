/*
 * Holds the converter's entered fields and the one resolved Gregorian date, from which every other
 * calendar view is derived on read. When resultDate is null, all derived properties are null too,
 * so the screen shows nothing converted while an error is set.
 */
package com.torvovia.app.feature.tools

import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.HijriDate
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.calendar.JalaliDate
import com.torvovia.app.core.calendar.Season
import com.torvovia.app.core.calendar.weekdayIndexCompat
import com.torvovia.app.ui.today

import java.time.LocalDate

data class ConverterUiState(
    val source: ConverterSource = ConverterSource.SHAMSI,
    val year: Int = 1404,
    val month: Int = 1,
    val day: Int = 1,
    val resultDate: LocalDate? = null,
    val error: String? = null,
) {
    val jalali: JalaliDate? get() = resultDate?.let(JalaliCalendar::fromGregorian)
    val hijri: HijriDate? get() = resultDate?.let { HijriCalendar.fromEpochDay(it.toEpochDay()) }
    /**
     * The weekday index comes from weekdayIndexCompat applied to the Gregorian date, then mapped
     * to a name by CalendarText.
     */
    val weekday: String? get() = resultDate?.let { CalendarText.weekdayName(weekdayIndexCompat(it)) }
    /**
     * Season and leap flag follow the Jalali form of the result, not the source calendar the user
     * typed in.
     */
    val season: Season? get() = jalali?.let { CalendarText.seasonOfJalaliMonth(it.month) }
    val isJalaliLeap: Boolean? get() = jalali?.let { JalaliCalendar.isLeapYear(it.year) }
    /**
     * Positive for future dates: a result of tomorrow gives 1, yesterday gives -1.
     */
    val daysToToday: Long? get() = resultDate?.let { it.toEpochDay() - today().toEpochDay() }
}
