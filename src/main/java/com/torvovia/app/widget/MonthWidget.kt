/*
 * Draws a home-screen widget showing the current Jalali month as a grid of weeks, with today
 * marked and holidays tinted. provideGlance does the data work once before composition: it finds
 * today in Jalali and Hijri form, builds the set of holiday days, and lays the month out as rows
 * of seven nullable cells. Inside provideContent, the sizes are worked out from the widget's
 * current height. Each non-empty cell is then drawn by DayCell. Tapping anywhere on the card opens
 * MainActivity.
 */
package com.torvovia.app.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.torvovia.app.MainActivity
import com.torvovia.app.R
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.JalaliCalendar
import java.time.LocalDate

/** Month-at-a-glance calendar widget. */
class MonthWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val gToday = LocalDate.now()
        // Every later step reads year, month and day from this Jalali date, so the grid always
        // shows the month that contains today.
        val jToday = JalaliCalendar.fromGregorian(gToday)
        // Despite the prefix, this is the length of the current Jalali month, and it bounds both
        // the holiday scan and the grid.
        val gDaysInMonth = JalaliCalendar.daysInMonth(jToday.year, jToday.month)

        // Shamsi holidays of the month, joined with the days whose weekday index is 6.
        val holidays = runCatching {
            // Any failure from the container or the database is caught, and the widget then shows
            // no holiday colouring at all, including the weekday-6 days.
            val c = TorvoViaApp.container
            val eventDays = c.database.eventDao().shamsiHolidays(jToday.month).map { it.day }.toSet()
            // A day counts here when its weekdayIndex is 6, which is the seventh grid column
            // because the grid offsets day 1 by its own weekdayIndex.
            val fridays = (1..gDaysInMonth).filter { d ->
                CalendarText.weekdayIndex(
                    JalaliCalendar.toEpochDay(jToday.year, jToday.month, d).let { LocalDate.ofEpochDay(it) }
                ) == 6
            }.toSet()
            // The set union removes duplicates, so a weekday-6 day that is also a listed holiday
            // appears once.
            eventDays + fridays
        }.getOrDefault(emptySet())

        // Hijri, with the user's adjustment applied (1 if the settings can't be read).
        val adjustment = runCatching {
            TorvoViaApp.container.settings.value.hijriAdjustment
        }.getOrDefault(1)
        // The adjustment is added in whole days before the conversion, so an adjustment of 1 reads
        // the Hijri date of tomorrow's Gregorian day.
        val hijri = HijriCalendar.fromEpochDay(gToday.toEpochDay() + adjustment)

        // Month grid, padded with empty cells to whole weeks.
        val firstOfMonth = CalendarText.weekdayIndex(
            LocalDate.ofEpochDay(JalaliCalendar.toEpochDay(jToday.year, jToday.month, 1))
        )
        // Leading nulls shift day 1 into its weekday column. Trailing nulls fill the last week to
        // seven cells, so chunked(7) gives only full rows. For example, a start index of 3 with 31
        // days gives 34 cells, padded to 35, which makes 5 rows.
        val cells = buildList<Int?> {
            repeat(firstOfMonth) { add(null) }
            for (d in 1..gDaysInMonth) add(d)
            while (size % 7 != 0) add(null)
        }
        val rows = cells.chunked(7)

        provideContent {
            val size = LocalSize.current
            // The 210dp threshold for tight padding and the 200dp threshold for the Hijri line
            // differ, so between 200dp and 210dp the widget uses the smaller padding and still
            // shows the Hijri line.
            val tiny = size.height < 210.dp

            val padding = if (tiny) 10.dp else 12.dp
            val showHijri = size.height >= 200.dp
            val headerHeight = if (showHijri) 40.dp else 26.dp
            val weekdayHeight = 14.dp
            // Whatever height is left after padding, header, weekday strip and a 6dp allowance for
            // the spacers is shared among the week rows. At 250dp tall this is 250 - 24 - 40 - 14
            // - 6 = 166dp.
            val availableHeight = (size.height - padding * 2 - headerHeight - weekdayHeight - 6.dp)
                .coerceAtLeast(0.dp)
            // With 166dp and 5 rows, each cell is 33.2dp, inside the range. At 180dp tall with 6
            // rows, the space is 114dp and each cell is 19dp. The clamp can make the rows overflow
            // a very small widget, or leave unused space that the final Spacer takes up.
            val cellHeight = (availableHeight / rows.size.toFloat()).coerceIn(15.dp, 34.dp)
            // This is the side of the square behind each number. It is 24dp for a 33.2dp cell and
            // 16dp for a 19dp cell.
            val todaySize = (cellHeight - 3.dp).coerceIn(14.dp, 24.dp)
            val dayTextSize = if (cellHeight < 20.dp) 9.sp else 10.sp

            GlanceTheme {
                Column(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(ImageProvider(R.drawable.widget_card_light))
                        .padding(horizontal = padding, vertical = padding)
                        .clickable(actionStartActivity(Intent(context, MainActivity::class.java)))
                ) {
                    Row(
                        modifier = GlanceModifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = GlanceModifier.defaultWeight()) {
                            Text(
                                text = "${CalendarText.jalaliMonthName(jToday.month)} ${CalendarText.toPersianDigits(jToday.year)}",
                                style = TextStyle(
                                    color = ColorProvider(INK),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold,
                                ),
                                maxLines = 1,
                            )
                            // The Hijri line is shown only at heights where the taller 40dp header
                            // was reserved for it.
                            if (showHijri) {
                                Text(
                                    text = CalendarText.formatHijri(hijri),
                                    style = TextStyle(color = ColorProvider(MUTED), fontSize = 9.sp),
                                    maxLines = 1,
                                )
                            }
                        }
                        Text(
                            text = "R CALENDAR",
                            style = TextStyle(
                                color = ColorProvider(ACCENT),
                                fontSize = 8.sp,
                                fontWeight = FontWeight.Bold,
                            ),
                            maxLines = 1,
                        )
                    }

                    Spacer(modifier = GlanceModifier.height(if (showHijri) 6.dp else 3.dp))

                    Row(modifier = GlanceModifier.fillMaxWidth()) {
                        // There are seven labels, one per column, in weekdayIndex order from 0 to
                        // 6, so each label sits over the days it names.
                        listOf("ش", "ی", "د", "س", "چ", "پ", "ج").forEach { label ->
                            Text(
                                text = label,
                                modifier = GlanceModifier.defaultWeight(),
                                style = TextStyle(
                                    color = ColorProvider(INK),
                                    fontSize = 9.sp,
                                    textAlign = TextAlign.Center,
                                ),
                            )
                        }
                    }

                    Spacer(modifier = GlanceModifier.height(2.dp))

                    rows.forEach { week ->
                        Row(modifier = GlanceModifier.fillMaxWidth()) {
                            week.forEach { day ->
                                val isToday = day == jToday.day
                                // Padding cells are null and are never holidays. A null cell is
                                // never today either, because null never equals jToday.day.
                                val isHoliday = day != null && day in holidays
                                DayCell(
                                    day = day,
                                    isToday = isToday,
                                    isHoliday = isHoliday,
                                    cellHeight = cellHeight,
                                    todaySize = todaySize,
                                    fontSize = dayTextSize,
                                    modifier = GlanceModifier.defaultWeight(),
                                )
                            }
                        }
                    }
                    // This spacer takes the leftover height, so when cellHeight is capped at 34dp
                    // the rows stay directly under the header.
                    Spacer(modifier = GlanceModifier.defaultWeight())
                }
            }
        }
    }

    /**
     * Draws one grid cell. A null day leaves the cell blank but keeps its weight, so the other
     * columns stay aligned.
     */
    @Composable
    private fun DayCell(
        day: Int?,
        isToday: Boolean,
        isHoliday: Boolean,
        cellHeight: Dp,
        todaySize: Dp,
        fontSize: TextUnit,
        modifier: GlanceModifier = GlanceModifier,
    ) {
        Box(modifier = modifier.height(cellHeight).padding(1.dp), contentAlignment = Alignment.Center) {
            if (day != null) {
                Box(
                    modifier = if (isToday) {
                        // Only today gets the drawable behind the inner box. Every other number
                        // still sits in a box of the same todaySize, so all numbers are centred
                        // the same way.
                        GlanceModifier.size(todaySize).background(ImageProvider(R.drawable.widget_day_today))
                    } else {
                        GlanceModifier.size(todaySize)
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = CalendarText.toPersianDigits(day),
                        style = TextStyle(
                            color = ColorProvider(
                                when {
                                    // The checks run in order, so today shows white text even when
                                    // it is also a holiday.
                                    isToday -> Color.White
                                    isHoliday -> HOLIDAY
                                    else -> INK
                                },
                            ),
                            fontSize = fontSize,
                            fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal,
                            textAlign = TextAlign.Center,
                        ),
                        maxLines = 1,
                    )
                }
            }
        }
    }

    private companion object {
        val INK = Color(0xFF0A0A0B)
        val MUTED = Color(0xFF6B6B72)
        val ACCENT = Color(0xFF0A0A0B)
        val HOLIDAY = Color(0xFFB3261E)
    }
}
