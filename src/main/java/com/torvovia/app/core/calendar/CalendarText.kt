/*
 * Persian text for dates: digits, month and weekday names, and the three calendars' date lines.
 * Weekday indices start at Saturday (0) and end at Friday (6), as weekdayIndexCompat gives them.
 */
package com.torvovia.app.core.calendar

import java.time.LocalDate

object CalendarText {
    private val jalaliMonths = listOf(
        "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
        "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند",
    )
    internal val hijriMonths = listOf(
        "محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی", "جمادی‌الاول", "جمادی‌الثانی",
        "رجب", "شعبان", "رمضان", "شوال", "ذی‌القعده", "ذی‌الحجه",
    )
    internal val gregorianMonths = listOf(
        "ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
        "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر",
    )
    private val weekdays = listOf("شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه")

    /** Turns the ASCII digits of [value] into Persian ones, so 1403 becomes ۱۴۰۳; the rest stays. */
    fun toPersianDigits(value: Any): String =
        value.toString().map { if (it in '0'..'9') '۰' + (it - '0') else it }.joinToString("")

    fun formatCount(count: Int): String = toPersianDigits(count)

    fun jalaliMonthName(month: Int): String = jalaliMonths[month - 1]

    fun weekdayName(index: Int): String = weekdays[index]

    fun weekdayIndex(date: LocalDate): Int = weekdayIndexCompat(date)

    /** «۵ فروردین ۱۴۰۳» */
    fun formatJalali(date: JalaliDate): String =
        "${toPersianDigits(date.day)} ${jalaliMonthName(date.month)} ${toPersianDigits(date.year)}"

    /** «۱۴۰۳/۰۱/۰۵» */
    fun formatJalaliNumeric(date: JalaliDate): String =
        toPersianDigits("%04d/%02d/%02d".format(date.year, date.month, date.day))

    fun formatHijri(date: HijriDate): String =
        "${toPersianDigits(date.day)} ${hijriMonths[date.month - 1]} ${toPersianDigits(date.year)}"

    fun formatGregorian(date: LocalDate): String =
        "${toPersianDigits(date.dayOfMonth)} ${gregorianMonths[date.monthValue - 1]} ${toPersianDigits(date.year)}"

    /** Jalali months come three to a season, starting with spring in Farvardin. */
    fun seasonOfJalaliMonth(month: Int): Season = Season.entries[(month - 1) / 3]
}
