/*
 * Converts between epoch days and Hijri year-month-day by pure arithmetic, routing every
 * conversion through a Julian Day Number that differs from the epoch day by a fixed constant.
 * Gregorian output comes from handing the epoch day to LocalDate, and month lengths come from
 * subtracting the epoch days of consecutive month starts.
 */
package com.torvovia.app.core.calendar

import java.time.LocalDate

object HijriCalendar {

    // Julian Day Number of 1970-01-01 (epoch day 0).
    private const val JD_EPOCH_OFFSET = 2_440_588L

    /**
     * Adds the offset to turn an epoch day into a Julian Day Number, so epoch day 0 becomes
     * 2,440,588.
     */
    fun fromEpochDay(epochDay: Long): HijriDate = fromJulianDay((epochDay + JD_EPOCH_OFFSET).toInt())

    fun toEpochDay(year: Int, month: Int, day: Int): Long =
        toJulianDay(year, month, day) - JD_EPOCH_OFFSET

    fun toEpochDay(h: HijriDate): Long = toEpochDay(h.year, h.month, h.day)

    /**
     * Inverts toJulianDay using floor divisions, so negative intermediate values round down rather
     * than toward zero.
     */
    private fun fromJulianDay(jd: Int): HijriDate {
        val l = jd.toLong() - 1_948_440 + 10_632
        val n = Math.floorDiv(l - 1, 10_631L)
        val ll = l - 10_631 * n + 354
        val j = (Math.floorDiv(10_985 - ll, 5_316L)) * Math.floorDiv(50 * ll, 17_719L) +
            (Math.floorDiv(ll, 5_670L)) * Math.floorDiv(43 * ll, 15_238L)
        val l2 = ll -
            (Math.floorDiv(30 - j, 15L)) * Math.floorDiv(17_719 * j, 50L) -
            (Math.floorDiv(j, 16L)) * Math.floorDiv(15_238 * j, 43L) + 29
        val month = Math.floorDiv(24 * l2, 709L).toInt()
        val day = (l2 - Math.floorDiv(709L * month, 24L)).toInt()
        val year = (30 * n + j - 30).toInt()
        // Defensive clamps
        return HijriDate(
            year = year.coerceAtLeast(1),
            month = month.coerceIn(1, 12),
            day = day.coerceIn(1, 30),
        )
    }

    private fun toJulianDay(year: Int, month: Int, day: Int): Long =
        Math.floorDiv((11L * year + 3), 30L) +
            354L * year +
            30L * month -
            Math.floorDiv((month - 1).toLong(), 2L) +
            day +
            1_948_440 -
            385

    fun toGregorian(h: HijriDate): LocalDateParts {
        val d = LocalDate.ofEpochDay(toEpochDay(h))
        return LocalDateParts(d.year, d.monthValue, d.dayOfMonth)
    }

    fun monthLength(year: Int, month: Int): Int {
        val first = toEpochDay(year, month, 1)
        val nextFirst = if (month == 12) toEpochDay(year + 1, 1, 1) else toEpochDay(year, month + 1, 1)
        // Month 12 is measured against month 1 of the next year, and the difference is forced into
        // 29..30.
        return (nextFirst - first).coerceIn(29, 30).toInt()
    }
}
