/*
 * Holds a Hijri date that orders by year, then month, then day, and prints zero-padded, so year 5,
 * month 3, day 7 gives 0005-03-07.
 */
package com.torvovia.app.core.calendar

import kotlin.comparisons.compareValuesBy

data class HijriDate(
    val year: Int,
    val month: Int,
    val day: Int,
) : Comparable<HijriDate> {
    override fun compareTo(other: HijriDate): Int =
        compareValuesBy(this, other, HijriDate::year, HijriDate::month, HijriDate::day)

    override fun toString(): String =
        "${year.toString().padStart(4, '0')}-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
}
