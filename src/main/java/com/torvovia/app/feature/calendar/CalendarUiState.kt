/*
 * Holds the month view's state: the shown Jalali year and month, the day-cell grid, and the
 * selected date with its overview, notes, checklists and personal events.
 */
package com.torvovia.app.feature.calendar

import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.data.DayOverview
import com.torvovia.app.core.db.ChecklistEntity
import com.torvovia.app.core.db.NoteEntity
import com.torvovia.app.core.db.PersonalEventEntity
import com.torvovia.app.core.settings.WeekStart
import com.torvovia.app.ui.today
import java.time.LocalDate

/**
 * Defaults are computed at construction, so year and month come from converting today() to Jalali;
 * cells start empty and selectedOverview null until set.
 */
data class CalendarUiState(
    val year: Int = JalaliCalendar.fromGregorian(today()).year,
    val month: Int = JalaliCalendar.fromGregorian(today()).month,
    val cells: List<CalendarDayCell> = emptyList(),
    val selectedDate: LocalDate = today(),
    val selectedOverview: DayOverview? = null,
    val selectedNotes: List<NoteEntity> = emptyList(),
    val selectedChecklists: List<ChecklistEntity> = emptyList(),
    val selectedPersonalEvents: List<PersonalEventEntity> = emptyList(),
    val weekStart: WeekStart = WeekStart.SATURDAY,
    val showYear: Boolean = false
)
