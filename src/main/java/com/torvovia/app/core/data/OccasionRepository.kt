/*
 * Finds the calendar occasions for a day by matching each stored event's month and day against
 * that day's Jalali, Hijri or Gregorian date. The event type strings shamsi, qamari and miladi
 * pick the calendar. jalaliFor and hijriFor do all day-to-date conversions, and the injected Hijri
 * day offset shifts each Hijri lookup. occasionsFor and dayOverview describe one day, upcoming
 * finds each event's next date from a starting day, and holidayDates walks a range of days.
 */
package com.torvovia.app.core.data

import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.HijriDate
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.calendar.JalaliDate
import com.torvovia.app.core.calendar.toLocalDate
import com.torvovia.app.core.calendar.weekdayIndexCompat
import com.torvovia.app.core.db.EventDao
import com.torvovia.app.core.db.EventEntity
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

class OccasionRepository(
    private val dao: EventDao,
    private val hijriAdjustmentProvider: () -> Int = { 0 },
) {

    fun observeAll(): Flow<List<EventEntity>> = dao.observeAll()

    // Empty strings and false are the defaults and go straight to the DAO. The holiday flag is
    // sent as 1 or 0, and the query is trimmed and normalized before it reaches the DAO.
    fun search(
        type: String = "",
        category: String = "",
        country: String = "",
        onlyHolidays: Boolean = false,
        query: String = "",
    ): Flow<List<EventEntity>> =
        dao.filter(
            type = type,
            category = category,
            country = country,
            onlyHolidays = if (onlyHolidays) 1 else 0,
            query = query.trim().normalizePersian(),
        )

    suspend fun all(): List<EventEntity> = dao.all()

    // Adds the provider's day offset before converting, so an offset of 1 reports the Hijri date
    // of the next Gregorian day. The provider is read again on every call.
    fun hijriFor(date: LocalDate): HijriDate =
        HijriCalendar.fromEpochDay(date.toEpochDay() + hijriAdjustmentProvider())

    fun jalaliFor(date: LocalDate): JalaliDate = JalaliCalendar.fromGregorian(date)

    suspend fun occasionsFor(date: LocalDate): List<Occasion> {
        val jalali = jalaliFor(date)
        val hijri = hijriFor(date)
        val occasions = buildList {
            dao.forDay("shamsi", jalali.month, jalali.day).forEach { add(Occasion(it, date)) }
            dao.forDay("qamari", hijri.month, hijri.day).forEach {
                add(Occasion(it, date, calculated = true))
            }
            dao.forDay("miladi", date.monthValue, date.dayOfMonth).forEach {
                add(Occasion(it, date))
            }
        }
        // Holidays sort first, then by category. The sort is stable, so ties keep the shamsi,
        // qamari, miladi order in which they were added. Example: non-holiday A, holiday B,
        // holiday A become holiday A, holiday B, non-holiday A.
        return occasions.sortedWith(
            compareByDescending<Occasion> { it.isHoliday }
                .thenBy { it.event.category },
        )
    }

    suspend fun dayOverview(date: LocalDate): DayOverview {
        val jalali = jalaliFor(date)
        val hijri = hijriFor(date)
        val weekday = weekdayIndexCompat(date)
        val season = CalendarText.seasonOfJalaliMonth(jalali.month)
        return DayOverview(
            date = date,
            jalali = jalali,
            hijri = hijri,
            weekdayIndex = weekday,
            season = season,
            occasions = occasionsFor(date),
        )
    }

    suspend fun upcoming(
        from: LocalDate,
        days: Long = 60,
        includeWorld: Boolean = true,
        includeHolidaysOnly: Boolean = false,
        limit: Int = 60,
    ): List<Occasion> {
        // The window includes its end day. From 2024-03-01 with 60 days the end is 2024-04-30, and
        // an occurrence on that day is kept because isAfter is false.
        val end = from.plusDays(days)
        return dao.all().mapNotNull { event ->
            if (!includeWorld && event.country == "WORLD") return@mapNotNull null
            if (includeHolidaysOnly && !event.isHoliday) return@mapNotNull null
            val next = nextOccurrence(event, from) ?: return@mapNotNull null
            if (next.isAfter(end)) return@mapNotNull null
            // The third argument marks qamari events as calculated, matching occasionsFor.
            Occasion(event, next, event.type == "qamari")
        }.sortedBy { it.date }.take(limit)
    }

    suspend fun holidayDates(from: LocalDate, to: LocalDate): Set<LocalDate> {
        val result = mutableSetOf<LocalDate>()
        val holidays = dao.all().filter { it.isHoliday }
        var cursor = from
        // Both ends of the range are included. If from is after to, the loop never runs and the
        // empty set is returned.
        while (!cursor.isAfter(to)) {
            val jalali = jalaliFor(cursor)
            val hijri = hijriFor(cursor)
            val matched = holidays.any {
                // Any type other than shamsi or qamari is matched as a Gregorian month and day.
                when (it.type) {
                    "shamsi" -> it.month == jalali.month && it.day == jalali.day
                    "qamari" -> it.month == hijri.month && it.day == hijri.day
                    else -> it.month == cursor.monthValue && it.day == cursor.dayOfMonth
                }
            }
            if (matched) result += cursor
            cursor = cursor.plusDays(1)
        }
        return result
    }

    // Tries the event's month and day in the current year of its own calendar, then in the next
    // year. A miladi February 29 checked from 2025-01-10 is invalid in both 2025 and 2026, so null
    // comes back and upcoming drops the event. Unknown types also give null.
    private fun nextOccurrence(event: EventEntity, from: LocalDate): LocalDate? {
        return when (event.type) {
            "miladi" -> firstValid(from, from.year, from.year + 1) { year ->
                runCatching { LocalDate.of(year, event.month, event.day) }.getOrNull()
            }
            "qamari" -> firstValid(from, hijriFor(from).year, hijriFor(from).year + 1) { year ->
                if (event.day > HijriCalendar.monthLength(year, event.month)) null
                else HijriCalendar.toGregorian(HijriDate(year, event.month, event.day)).toLocalDate()
            }
            "shamsi" -> firstValid(from, jalaliFor(from).year, jalaliFor(from).year + 1) { year ->
                if (!JalaliCalendar.isValid(year, event.month, event.day)) null
                else JalaliCalendar.toGregorian(JalaliDate(year, event.month, event.day)).toLocalDate()
            }
            else -> null
        }
    }

    // Uses the first year's date unless it is missing or before `from`; otherwise the second year's.
    private fun firstValid(
        from: LocalDate,
        first: Int,
        second: Int,
        resolve: (Int) -> LocalDate?,
    ): LocalDate? =
        resolve(first)?.takeIf { !it.isBefore(from) } ?: resolve(second)
}

/** حذف نیم‌فاصله و نشانه‌های جهت و هم‌شکل‌سازی عربی‌ـفارسی برای جست‌وجوی فارسی. */
fun String.normalizePersian(): String = this
    .replace('\u064A', '\u06CC')
    .replace('\u0643', '\u06A9')
    .replace("\u200C", "")
    .replace("\u200F", "")
    .replace("\u200E", "")
    .replace(Regex("\\s+"), " ")
    .trim()
