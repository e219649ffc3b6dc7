/*
 * Bundles one Gregorian date with its Jalali and Hijri forms, weekday index, season and the
 * occasions that fall on it.
 */
package com.torvovia.app.core.data

import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriDate
import com.torvovia.app.core.calendar.JalaliDate
import com.torvovia.app.core.calendar.Season
import java.time.LocalDate

/** خلاصهٔ کامل یک روز: تقویم‌ها + مناسبت‌ها + فصل. */
data class DayOverview(
    val date: LocalDate,
    val jalali: JalaliDate,
    val hijri: HijriDate,
    val weekdayIndex: Int,
    val season: Season,
    val occasions: List<Occasion>,
) {
    /**
     * Looked up from weekdayIndex through CalendarText on every read.
     */
    val weekdayName: String
        get() = CalendarText.weekdayName(weekdayIndex)

    /**
     * A day counts as a holiday if any occasion is one, so an empty list gives false.
     */
    val isHoliday: Boolean
        get() = occasions.any { it.isHoliday }
}
