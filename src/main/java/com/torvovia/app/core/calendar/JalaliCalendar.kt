/*
 * Converts between Jalali dates and epoch days by anchoring each year at its Nowruz. yearInfo
 * finds the March day and leap status, nowruzEpochDay turns these into an epoch day, and fixed
 * month lengths give the offsets within the year. The reverse path guesses the year and then
 * splits the day offset. Year lookups throw outside MIN_YEAR..MAX_YEAR.
 */
package com.torvovia.app.core.calendar

import java.time.LocalDate

/**
 * Jalali (Persian/Shamsi) calendar helper.
 */
object JalaliCalendar {

    const val MIN_YEAR: Int = -60
    const val MAX_YEAR: Int = 3177

    data class YearInfo(
        val leap: Boolean,
        /**
         * Gregorian year that *starts* the Nowruz period of this Jalali year.
         * e.g. Jalali 1403 (spring) starts in 2024 → gregorianYear = 2024.
         */
        val gregorianYear: Int,
        /** Day of March (Gregorian) when 1 Farvardin falls. */
        val march: Int,
    )

    /**
     * Ascending segment boundaries; the first and last lie just outside MIN_YEAR and MAX_YEAR, so
     * the yearInfo loop always breaks above jy.
     */
    private val BREAKS = intArrayOf(
        -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
        1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
    )

    fun yearInfo(jy: Int): YearInfo {
        require(jy in MIN_YEAR..MAX_YEAR) { "Jalali year out of supported range: $jy" }
        val gy = jy + 621
        var leapJ = -14
        var jp = BREAKS[0]
        var jump = 0
        /**
         * Each segment wholly below jy adds its leap count; on break, jump holds the length of
         * jy's own segment and jp its start.
         */
        for (i in 1 until BREAKS.size) {
            val jm = BREAKS[i]
            jump = jm - jp
            if (jy < jm) break
            leapJ += (jump / 33) * 8 + ((jump % 33) / 4)
            jp = jm
        }
        var n = jy - jp
        leapJ += (n / 33) * 8 + ((n % 33) + 3) / 4
        if (jump % 33 == 4 && jump - n == 4) leapJ += 1
        val leapG = (gy / 4) - ((gy / 100 + 1) * 3 / 4) - 150
        val march = 20 + leapJ - leapG
        if (jump - n < 6) n = n - jump + (((jump + 4) / 33) * 33)
        /**
         * Kotlin's % keeps the sign of the dividend, so a negative remainder is lifted by 4 before
         * testing for zero.
         */
        var leap = (((n + 1) % 33 - 1) % 4)
        if (leap < 0) leap += 4
        val isLeap = leap == 0
        return YearInfo(leap = isLeap, gregorianYear = gy, march = march)
    }

    fun isLeapYear(jy: Int): Boolean = yearInfo(jy).leap

    fun daysInMonth(jy: Int, jm: Int): Int {
        require(jm in 1..12) { "Jalali month out of range: $jm" }
        return when {
            jm <= 6 -> 31
            jm <= 11 -> 30
            else -> if (isLeapYear(jy)) 30 else 29
        }
    }

    /**
     * Checks the year and month first, so daysInMonth and yearInfo never throw here.
     */
    fun isValid(jy: Int, jm: Int, jd: Int): Boolean {
        if (jy !in MIN_YEAR..MAX_YEAR) return false
        if (jm !in 1..12) return false
        val maxDay = daysInMonth(jy, jm)
        return jd in 1..maxDay
    }

    /** Gregorian epoch day (1970-01-01 = 0) for 1 Farvardin of [jy]. */
    fun nowruzEpochDay(jy: Int): Long {
        val info = yearInfo(jy)
        return LocalDate.of(info.gregorianYear, 3, info.march).toEpochDay()
    }

    fun toEpochDay(jy: Int, jm: Int, jd: Int): Long {
        require(jm in 1..12) { "Jalali month out of range: $jm" }
        // Months 1 to 6 have 31 days, so month 7 day 1 sits 186 days after Nowruz.
        val dayOfYear = if (jm <= 6) (jm - 1) * 31L else (jm - 7) * 30L + 186L
        return nowruzEpochDay(jy) + dayOfYear + jd - 1
    }

    fun toEpochDay(date: JalaliDate): Long = toEpochDay(date.year, date.month, date.day)

    fun fromEpochDay(epochDay: Long): JalaliDate {
        val gLocal = LocalDate.ofEpochDay(epochDay)
        var jy = gLocal.year - 621
        // The Gregorian-based guess is too high for days before that year's Nowruz, which belong
        // to the previous Jalali year.
        if (epochDay < nowruzEpochDay(jy)) jy -= 1
        val k = (epochDay - nowruzEpochDay(jy)).toInt()
        // Offsets 0..185 fall in the 31-day months: k = 185 gives month 6 day 31, while k = 186
        // gives r = 0, month 7 day 1.
        return if (k <= 185) {
            JalaliDate(jy, (k / 31) + 1, (k % 31) + 1)
        } else {
            val r = k - 186
            JalaliDate(jy, (r / 30) + 7, (r % 30) + 1)
        }
    }

    fun fromGregorian(date: LocalDate): JalaliDate = fromEpochDay(date.toEpochDay())

    fun fromGregorian(gy: Int, gm: Int, gd: Int): JalaliDate =
        fromEpochDay(LocalDate.of(gy, gm, gd).toEpochDay())

    fun toGregorian(j: JalaliDate): LocalDateParts {
        val d = LocalDate.ofEpochDay(toEpochDay(j))
        return LocalDateParts(d.year, d.monthValue, d.dayOfMonth)
    }

    /** Saturday-first Persian week; 0..6 where 0 = Saturday. */
    fun dayOfWeekIndex(date: LocalDate): Int = (date.dayOfWeek.value % 7 + 1) % 7
}
