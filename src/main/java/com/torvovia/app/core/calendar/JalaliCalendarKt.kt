/*
 * Top-level helpers: one rebuilds a LocalDate from parts and throws on invalid fields, and the
 * other gives the Saturday-first weekday index.
 */
@file:JvmName("JalaliCalendarKt")

package com.torvovia.app.core.calendar

import java.time.LocalDate

/** Convenience for callers that already have plain LocalDate parts. */
fun LocalDateParts.toLocalDate(): LocalDate = LocalDate.of(year, month, day)

fun weekdayIndexCompat(date: LocalDate): Int =
    (date.dayOfWeek.value % 7 + 1) % 7
