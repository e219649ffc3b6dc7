/*
 * Pins the calendar conversions and their Persian text to one fixed Gregorian day. The first test
 * covers the Jalali conversion, its numeric form, the round trip back to the epoch day, the Nowruz
 * day, leap years, month lengths, the weekday, the season and the Gregorian text. The second test
 * covers the Hijri conversion and its round trip.
 */
package com.torvovia.app

import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.calendar.Season
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class CalendarTest {
    @Test
    fun jalaliConversionLeapYearsAndText() {
        val date = LocalDate.of(2026, 12, 24)
        val jalali = JalaliCalendar.fromGregorian(date)
        assertEquals("۳ دی ۱۴۰۵", CalendarText.formatJalali(jalali))
        assertEquals("۱۴۰۵/۱۰/۰۳", CalendarText.formatJalaliNumeric(jalali))
        // Converting back must give the starting epoch day, so fromGregorian and toEpochDay are
        // exact inverses on this day.
        assertEquals(date.toEpochDay(), JalaliCalendar.toEpochDay(jalali))
        assertEquals(LocalDate.of(2025, 3, 21).toEpochDay(), JalaliCalendar.nowruzEpochDay(1404))
        assertTrue(JalaliCalendar.isLeapYear(1403))
        assertFalse(JalaliCalendar.isLeapYear(1404))
        // In the leap year 1403 month 12 has 30 days and in 1404 it has only 29, so day 30 of
        // month 12 in 1404 is invalid.
        assertEquals(30, JalaliCalendar.daysInMonth(1403, 12))
        assertEquals(29, JalaliCalendar.daysInMonth(1404, 12))
        assertFalse(JalaliCalendar.isValid(1404, 12, 30))
        assertEquals("پنجشنبه", CalendarText.weekdayName(CalendarText.weekdayIndex(date)))
        assertEquals(Season.WINTER, CalendarText.seasonOfJalaliMonth(jalali.month))
        assertEquals("۲۴ دسامبر ۲۰۲۶", CalendarText.formatGregorian(date))
    }

    @Test
    fun hijriConversionRoundTrips() {
        val epochDay = LocalDate.of(2026, 12, 24).toEpochDay()
        // No Hijri adjustment is added here, unlike in the widget and the home screen.
        val hijri = HijriCalendar.fromEpochDay(epochDay)
        assertEquals("۱۴ رجب ۱۴۴۸", CalendarText.formatHijri(hijri))
        assertEquals(epochDay, HijriCalendar.toEpochDay(hijri))
        // Only the 29 to 30 range is asserted for this month's length.
        assertTrue(HijriCalendar.monthLength(1448, 7) in 29..30)
    }
}
