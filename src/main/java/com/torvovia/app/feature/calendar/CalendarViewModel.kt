/*
 * Builds the screen state for a month grid on the Jalali calendar. A single cursor flow (year,
 * month, selected day, year-view flag, refresh counter) is combined with the settings flow, and
 * every change rebuilds the whole grid and the selected day's details on Dispatchers.Default. The
 * navigation methods only rewrite the cursor. Saving or deleting a personal event writes to the
 * database, schedules or cancels its reminder, then calls refresh so the combine block runs and
 * reads the database again. The result is shared while collected and kept for 5 seconds after the
 * last collector leaves.
 */
package com.torvovia.app.feature.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.AppContainer
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.calendar.JalaliDate
import com.torvovia.app.core.calendar.weekdayIndexCompat
import com.torvovia.app.core.db.PersonalEventEntity
import com.torvovia.app.ui.today
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class CalendarViewModel(
    private val container: AppContainer
) : ViewModel() {

    /**
     * tick has no meaning for the view. Changing it makes the copy unequal to the current value,
     * so the state flow emits instead of conflating an equal value, and the grid is rebuilt.
     */
    private data class Cursor(
        val year: Int,
        val month: Int,
        val selected: LocalDate,
        val yearView: Boolean,
        val tick: Int = 0,
    )

    private val initialJalali = JalaliCalendar.fromGregorian(today())

    private val cursor = MutableStateFlow(
        Cursor(
            year = initialJalali.year,
            month = initialJalali.month,
            selected = today(),
            yearView = false,
        )
    )

    val state: StateFlow<CalendarUiState> = combine(
        cursor,
        container.settingsRepository.settings,
    ) { current, settings ->
        val monthStart = JalaliCalendar.toEpochDay(current.year, current.month, 1)
        /**
         * The range from monthStart to monthEnd is inclusive: a 31-day month starting at epoch day
         * N ends at N+30. The holiday, note and checklist queries all use these bounds.
         */
        val monthDays = JalaliCalendar.daysInMonth(current.year, current.month)
        val monthEnd = monthStart + monthDays - 1
        /**
         * For the leading count, adding 7 before % keeps the result non-negative, because Kotlin's
         * % keeps the dividend's sign. If the first weekday index is 0 and the week starts at
         * index 6, then (0-6+7)%7 gives one empty cell.
         */
        val firstUiDate = LocalDate.ofEpochDay(monthStart)
        // Empty cells before the first day so the grid lines up with the configured week start.
        val leading = ((weekdayIndexCompat(firstUiDate) - settings.weekStart.index) + 7) % 7
        val occasionRepository = container.occasionRepository
        val recurring = occasionRepository.all()
        val holidays = occasionRepository.holidayDates(firstUiDate, LocalDate.ofEpochDay(monthEnd))
        /**
         * The day lists become sets so that each cell's membership check below is a hash lookup.
         */
        val notesDays = container.database.noteDao().daysWithNotes(monthStart, monthEnd).toSet()
        val checklistDays = container.database.checklistDao().daysWithChecklists(monthStart, monthEnd).toSet()

        val cells = buildList {
            repeat(leading) { add(CalendarDayCell(null)) }
            for (day in 1..monthDays) {
                val date = LocalDate.ofEpochDay(monthStart + day - 1)
                val jalali = JalaliDate(current.year, current.month, day)
                val hijri = occasionRepository.hijriFor(date)
                // Each recurring event is compared by its type: "shamsi" uses the Jalali date,
                // "qamari" uses the Hijri date from hijriFor, and any other type uses the
                // Gregorian month and day. The events list is scanned once for every day of the
                // month.
                val isOccasion = recurring.any { event ->
                    when (event.type) {
                        "shamsi" -> event.month == jalali.month && event.day == jalali.day
                        "qamari" -> event.month == hijri.month && event.day == hijri.day
                        else -> event.month == date.monthValue && event.day == date.dayOfMonth
                    }
                }
                // isHoliday is also true whenever weekdayIndexCompat returns 6, whatever the
                // week-start setting is.
                add(
                    CalendarDayCell(
                        date = date,
                        jalaliDay = day,
                        isToday = date == today(),
                        isHoliday = date in holidays || weekdayIndexCompat(date) == 6,
                        hasOccasion = isOccasion,
                        hasNote = notesDays.contains(date.toEpochDay()),
                        hasChecklist = checklistDays.contains(date.toEpochDay()),
                    )
                )
            }
        }

        /**
         * The selected-day details follow current.selected, which month and year navigation never
         * changes. They can therefore describe a day outside the displayed month.
         */
        CalendarUiState(
            year = current.year,
            month = current.month,
            cells = cells,
            selectedDate = current.selected,
            selectedOverview = occasionRepository.dayOverview(current.selected),
            selectedNotes = container.database.noteDao().forDay(current.selected.toEpochDay()),
            selectedChecklists = container.database.checklistDao().forDay(current.selected.toEpochDay()),
            selectedPersonalEvents = container.database.personalEventDao().forDay(current.selected.toEpochDay()),
            weekStart = settings.weekStart,
            showYear = current.yearView,
        )
    }.flowOn(Dispatchers.Default).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = CalendarUiState()
    )

    /**
     * Going back from month 1 wraps to month 12 of the previous year. The selected day and the
     * year-view flag stay as they are.
     */
    fun previousMonth() = cursor.update {
        val month = if (it.month == 1) 12 else it.month - 1
        val year = if (it.month == 1) it.year - 1 else it.year
        it.copy(year = year, month = month)
    }

    fun nextMonth() = cursor.update {
        val month = if (it.month == 12) 1 else it.month + 1
        val year = if (it.month == 12) it.year + 1 else it.year
        it.copy(year = year, month = month)
    }

    fun previousYear() = cursor.update { it.copy(year = it.year - 1) }

    fun nextYear() = cursor.update { it.copy(year = it.year + 1) }

    /**
     * Only the year, month and selection are reset. An open year view stays open.
     */
    fun goToToday() {
        val jalali = JalaliCalendar.fromGregorian(today())
        cursor.update { it.copy(year = jalali.year, month = jalali.month, selected = today()) }
    }

    fun select(date: LocalDate) = cursor.update { it.copy(selected = date) }

    fun showMonth(year: Int, month: Int) = cursor.update { it.copy(year = year, month = month, yearView = false) }

    fun toggleYearView() = cursor.update { it.copy(yearView = !it.yearView) }

    fun savePersonalEvent(
        id: Long,
        title: String,
        description: String,
        startEpochDay: Long,
        endEpochDay: Long,
        reminder: Boolean,
    ) {
        // A blank title returns without writing anything or giving any signal.
        if (title.isBlank()) return
        viewModelScope.launch {
            val dao = container.database.personalEventDao()
            // An id of 0 marks a new event. An existing row keeps its original createdAt.
            val existing = if (id != 0L) dao.byId(id) else null
            // A reversed range is normalised: start 100 and end 95 are stored as 95 to 100.
            val entity = PersonalEventEntity(
                id = id,
                title = title.trim(),
                description = description.trim(),
                startEpochDay = minOf(startEpochDay, endEpochDay),
                endEpochDay = maxOf(startEpochDay, endEpochDay),
                // 540 minutes after midnight, i.e. 09:00.
                reminderMinutes = if (reminder) 540 else null,
                createdAt = existing?.createdAt ?: System.currentTimeMillis(),
            )
            // The reminder id comes from upsert's returned id, while deletePersonalEvent cancels
            // with event.id. The two must match, so event 7 uses reminder 20,007 in both places.
            val eventId = dao.upsert(entity)
            // The reminder fires at 09:00 in the device's zone on the earlier of the two days.
            if (reminder) {
                val trigger = LocalDateTime
                    .of(LocalDate.ofEpochDay(minOf(startEpochDay, endEpochDay)), LocalTime.of(9, 0))
                    .atZone(ZoneId.systemDefault())
                    .toInstant()
                    .toEpochMilli()
                // Personal event reminders use ids offset by 20,000.
                container.reminderScheduler.schedule(
                    reminderId = 20_000 + eventId,
                    title = "R CALENDAR • $title",
                    body = description.ifBlank { "رویداد شخصی شما" },
                    triggerAtMillis = trigger,
                )
            } else {
                // An edited event whose reminder was switched off drops the alarm set before.
                container.reminderScheduler.cancel(20_000 + eventId)
            }
            refresh()
        }
    }

    fun deletePersonalEvent(event: PersonalEventEntity) {
        viewModelScope.launch {
            val dao = container.database.personalEventDao()
            dao.delete(event)
            // The cancel id must be built the same way as the id used to schedule the reminder, or
            // the reminder will not be cancelled.
            container.reminderScheduler.cancel(20_000 + event.id)
            refresh()
        }
    }

    /**
     * refresh leaves every visible field unchanged and only increments tick, which forces the
     * combine block to run again.
     */
    fun refresh() { viewModelScope.launch { cursor.value = cursor.value.copy(tick = cursor.value.tick + 1) } }
}
