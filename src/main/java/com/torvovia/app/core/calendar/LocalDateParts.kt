/*
 * Plain Gregorian year, month and day, unchecked until converted by toLocalDate.
 */
package com.torvovia.app.core.calendar

data class LocalDateParts(
    val year: Int,
    val month: Int,
    val day: Int,
)
