/*
 * Holds a Jalali date with no validation of its own; comparison runs year, month, day in turn, and
 * toString zero-pads, so 1403/1/5 prints 1403-01-05.
 */
package com.torvovia.app.core.calendar

import kotlin.comparisons.compareValuesBy

/** Jalali (Persian/Shamsi) calendar date. */
data class JalaliDate(
    val year: Int,
    val month: Int,
    val day: Int,
) : Comparable<JalaliDate> {
    override fun compareTo(other: JalaliDate): Int =
        compareValuesBy(this, other, JalaliDate::year, JalaliDate::month, JalaliDate::day)

    override fun toString(): String =
        "${year.toString().padStart(4, '0')}-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
}
