package com.torvovia.app.feature.calendar

import java.time.LocalDate

/** یک سلول روز در نمای ماه. */
data class CalendarDayCell(
    val date: LocalDate?,
    val jalaliDay: Int = 0,
    val isToday: Boolean = false,
    val isHoliday: Boolean = false,
    val hasOccasion: Boolean = false,
    val hasNote: Boolean = false,
    val hasChecklist: Boolean = false
)
