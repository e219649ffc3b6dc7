/*
 * Renders a home-screen card for today's date. provideGlance first computes today's Jalali date,
 * the Hijri date shifted by a settings offset, the Gregorian date and the weekday name. It then
 * gathers occasions for all three dates from the event database and merges them into one list.
 * Only after that does provideContent build the layout, reading the widget's current size to
 * choose fonts, padding and how many occasions to show. If reading settings or the database
 * throws, the widget still renders, with a default offset of 1 or no occasions.
 */
package com.torvovia.app.widget

import android.content.Context
import android.content.Intent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.torvovia.app.MainActivity
import com.torvovia.app.R
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.HijriCalendar
import com.torvovia.app.core.calendar.JalaliCalendar
import java.time.LocalDate

/**
 * Day card: big Shamsi day numeral + Hijri/Gregorian dates + occasions.
 * Layout adapts to the widget's height: weighted Spacers split leftover
 * space, and font sizes, padding and the number of occasion rows depend
 * on the resized height.
 */
class DateWidget : GlanceAppWidget() {

    /**
     * The colors are fixed values rather than theme colors, so GlanceTheme does not change them.
     * ACCENT holds the same value as INK, so accent text and ticks render in the same color as
     * plain ink.
     */
    private companion object {
        val INK = Color(0xFF0A0A0B)
        val MUTED = Color(0xFF6B6B72)
        val ACCENT = Color(0xFF0A0A0B)
        /**
         * HOLIDAY colors both the tick and the title of a holiday occasion, while LINE colors only
         * the divider above the occasion list.
         */
        val HOLIDAY = Color(0xFFB3261E)
        val LINE = Color(0xFFE3E3E6)
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val today = LocalDate.now()
        val j = JalaliCalendar.fromGregorian(today)
        // If the app container or its settings throw, the offset falls back to 1, so the Hijri
        // date is computed one day ahead of today.
        val adjust = runCatching { TorvoViaApp.container.settings.value.hijriAdjustment }.getOrDefault(1)
        // The offset is added in epoch days before conversion. For example, with an adjustment of
        // -1 the Hijri fields describe yesterday's Gregorian date.
        val h = HijriCalendar.fromEpochDay(today.toEpochDay() + adjust)
        val weekday = CalendarText.weekdayName(CalendarText.weekdayIndex(today))

        // Each calendar system is queried with its own month and day. distinctBy keeps the first
        // entry per title, so a Shamsi occasion wins over a Qamari or Miladi one with the same
        // title. The stable descending sort then moves holidays first while keeping that order
        // within each group. Any exception here empties the whole list.
        val events = runCatching {
            val dao = TorvoViaApp.container.database.eventDao()
            (dao.forDay("shamsi", j.month, j.day) +
                dao.forDay("qamari", h.month, h.day) +
                dao.forDay("miladi", today.monthValue, today.dayOfMonth))
                .distinctBy { it.title }
                .sortedByDescending { it.isHoliday }
        }.getOrDefault(emptyList())

        // The dates and events are computed once per provideGlance call and captured by this
        // content block. LocalSize is read inside the block, so the sizing below follows the size
        // Glance renders for.
        provideContent {
            val size = LocalSize.current
            // The 130.dp compact cutoff matches the second font step below, so every compact
            // layout gets a 34sp or 40sp numeral.
            val compact = size.height < 130.dp

            // Day numeral scales with height; other sizes step coarsely.
            val dayFont = when {
                // Worked example: a height of 120.dp is compact, which gives a 40sp numeral, 12.dp
                // side padding and 10.dp top and bottom padding.
                size.height < 100.dp -> 34.sp
                size.height < 130.dp -> 40.sp
                size.height < 170.dp -> 52.sp
                else -> 64.sp
            }
            // Top and bottom padding are 2.dp smaller than the side padding: 10.dp when compact,
            // 13.dp otherwise.
            val pad = if (compact) 12.dp else 15.dp
            val dateFont = if (compact) 13.sp else 15.sp

            GlanceTheme {
                // The click action sits on the root column, so a tap anywhere on the card opens
                // MainActivity.
                Column(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(ImageProvider(R.drawable.widget_card_light))
                        .padding(start = pad, top = pad - 2.dp, end = pad, bottom = pad - 2.dp)
                        .clickable(
                            actionStartActivity(Intent(context, MainActivity::class.java))
                        ),
                ) {
                    // Top row: Jalali month + year and weekday.
                    Row(
                        modifier = GlanceModifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The weight makes the month and year text take all free width, which
                        // pushes the weekday text to the row's far end.
                        Text(
                            text = "${CalendarText.jalaliMonthName(j.month)} ${
                                CalendarText.toPersianDigits(j.year)
                            }",
                            modifier = GlanceModifier.defaultWeight(),
                            style = TextStyle(
                                color = ColorProvider(ACCENT),
                                fontSize = if (compact) 13.sp else 15.sp,
                                fontWeight = FontWeight.Bold,
                            ),
                            maxLines = 1,
                        )
                        Text(
                            text = weekday,
                            style = TextStyle(color = ColorProvider(MUTED), fontSize = 13.sp),
                            maxLines = 1,
                        )
                    }

                    // The gap between the header and the day row shrinks from 8.dp to 4.dp in
                    // compact mode.
                    Spacer(modifier = GlanceModifier.height(if (compact) 4.dp else 8.dp))

                    Row(
                        modifier = GlanceModifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = CalendarText.toPersianDigits(j.day),
                            style = TextStyle(
                                color = ColorProvider(INK),
                                fontSize = dayFont,
                                fontWeight = FontWeight.Bold,
                            ),
                            maxLines = 1,
                        )
                        Spacer(modifier = GlanceModifier.width(10.dp))
                        // The weighted column fills whatever width the numeral and the 10.dp gap
                        // leave, stacking the Hijri date over the Gregorian date.
                        Column(modifier = GlanceModifier.defaultWeight()) {
                            Text(
                                text = CalendarText.formatHijri(h),
                                style = TextStyle(color = ColorProvider(INK), fontSize = dateFont),
                                maxLines = 1,
                            )
                            Spacer(modifier = GlanceModifier.height(2.dp))
                            Text(
                                text = CalendarText.formatGregorian(today),
                                style = TextStyle(color = ColorProvider(MUTED), fontSize = dateFont),
                                maxLines = 1,
                            )
                        }
                    }

                    // This and the last weighted Spacer share any leftover height
                    // around the occasions.
                    Spacer(modifier = GlanceModifier.defaultWeight())

                    // The gap and the 1.dp divider are drawn only when there are occasions, so an
                    // empty day shows no rule.
                    if (events.isNotEmpty()) {
                        Spacer(modifier = GlanceModifier.height(if (compact) 6.dp else 10.dp))
                        Spacer(
                            modifier = GlanceModifier.fillMaxWidth().height(1.dp)
                                .background(ColorProvider(LINE)),
                        )
                    }

                    // Occasions: taller widgets show more rows.
                    val eventRows = if (size.height >= 170.dp) 4 else 2
                    // take never fails on a short list. With three events and a 150.dp height, two
                    // rows show and the third is dropped.
                    events.take(eventRows).forEach { ev ->
                        Spacer(modifier = GlanceModifier.height(if (compact) 4.dp else 7.dp))
                        // Each row is a 3 by 13 dp colored bar, a 7.dp gap and a single-line
                        // title.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Small tick in the event's color.
                            Spacer(
                                modifier = GlanceModifier.size(3.dp, 13.dp)
                                    .background(
                                        ColorProvider(if (ev.isHoliday) HOLIDAY else ACCENT),
                                    ),
                            )
                            Spacer(modifier = GlanceModifier.width(7.dp))
                            Text(
                                text = ev.title,
                                style = TextStyle(
                                    color = ColorProvider(if (ev.isHoliday) HOLIDAY else INK),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                ),
                                maxLines = 1,
                            )
                        }
                    }

                    // Without this second weighted Spacer, the first one would take all the
                    // leftover height and push the occasions against the bottom padding.
                    Spacer(modifier = GlanceModifier.defaultWeight())
                }
            }
        }
    }
}
