/*
 * Renders the home dashboard as a single lazy vertical list built from a HomeViewModel's state.
 * HomeScreen collects two flows from the view model: the screen state and a separate clock. It
 * then emits items in a fixed order: brand bar, date card, quick-action chips, a run of optional
 * sections and a footer. Each optional section appears only when its data is present, and most are
 * capped at a small count. Every tap is forwarded through the navigation callbacks passed in, so
 * the screen keeps no state of its own.
 */
package com.torvovia.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.data.DayOverview
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcChip
import com.torvovia.app.core.designsystem.RcDivider
import com.torvovia.app.core.designsystem.SectionHeader
import com.torvovia.app.feature.events.eventDateLabel
import com.torvovia.app.core.settings.AppSettings
import java.time.LocalTime

/**
 * Home (dashboard) screen: today's date in all three calendars (with the live
 * digital clock), upcoming occasions, and shortcuts to the other screens.
 */
@Composable
fun HomeScreen(
    onOpenCalendar: () -> Unit,
    onOpenEvents: () -> Unit,
    onOpenEvent: (Long) -> Unit,
    onOpenNotes: () -> Unit,
    onOpenChecklists: () -> Unit,
    onOpenCountdowns: () -> Unit,
    onOpenWisdom: () -> Unit,
    onOpenConverter: () -> Unit,
    viewModel: HomeViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // Used only when the caller passes no viewModel. create ignores modelClass and always
            // builds a HomeViewModel from the app container, so the cast to T cannot be checked by
            // the compiler.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                HomeViewModel(TorvoViaApp.container) as T
        },
    ),
) {
    // Collection stops while the lifecycle is below STARTED. Reading through the delegate makes
    // each new state value recompose this function.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The 16dp spacing applies between every item, section headers included, so headers get no
    // extra gap of their own.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item { BrandBar() }

        item {
            // The clock is read inside this item rather than at the top of HomeScreen, so each
            // tick recomposes only this item's content instead of the whole list.
            val clock by viewModel.now.collectAsStateWithLifecycle()
            HeroCard(
                overview = state.overview,
                clock = clock,
                settings = state.settings,
                onOpenCalendar = onOpenCalendar,
            )
        }

        item {
            QuickActions(
                onOpenConverter = onOpenConverter,
                onOpenNotes = onOpenNotes,
                onOpenChecklists = onOpenChecklists,
                onOpenCountdowns = onOpenCountdowns,
            )
        }

        // The property is copied into a local so the null check below smart-casts it. The same
        // local is also handed to Footer at the end.
        val overview = state.overview
        if (overview != null && overview.occasions.isNotEmpty()) {
            item { SectionHeader("مناسبت‌های همین روز") }
            // Shows at most four occasions. With six, for example, four rows are shown and the
            // trailing line reports 6 - 4 = 2 more, in Persian digits.
            val occasions = overview.occasions.take(4)
            items(occasions) { occasion -> TodayOccasionCard(occasion) }
            if (overview.occasions.size > 4) {
                item {
                    Text(
                        "و ${CalendarText.toPersianDigits(overview.occasions.size - 4)} مناسبت دیگر",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(start = 4.dp),
                    )
                }
            }
        }

        // Checklists are not capped. Each card opens the checklists screen as a whole, not the
        // tapped list, and shows done/total counts.
        if (state.checklists.isNotEmpty()) {
            item { SectionHeader("چک‌لیست‌های من") }
            items(state.checklists) { list ->
                RcCard(onClick = onOpenChecklists) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            list.checklist.title,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.weight(1f),
                        )
                        Text(
                            "${CalendarText.formatCount(list.done)}/${CalendarText.formatCount(list.total)}",
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }

        if (state.notes.isNotEmpty()) {
            item { SectionHeader("یادداشت‌های اخیر") }
            // At most three notes are shown. The body line and its spacer are added only for a
            // non-empty body, clipped to two lines with an ellipsis.
            items(state.notes.take(3)) { note ->
                RcCard(onClick = onOpenNotes) {
                    Text(note.title, style = MaterialTheme.typography.titleMedium)
                    if (note.body.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            note.body,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }

        if (state.upcoming.isNotEmpty()) {
            item { SectionHeader("رویدادهای پیش‌رو") }
            // At most five upcoming occasions are shown, and each row opens the events screen
            // rather than a single event.
            items(state.upcoming.take(5)) { occasion -> UpcomingOccasionRow(occasion, onClick = onOpenEvents) }
        }

        if (state.savedEvents.isNotEmpty()) {
            item { SectionHeader("رویدادهای ذخیره‌شده") }
            // At most four saved events are shown. Only this section passes the tapped item's id,
            // so it can open one specific event.
            items(state.savedEvents.take(4)) { event ->
                RcCard(onClick = { onOpenEvent(event.id) }) {
                    Text(event.title, style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(4.dp))
                    Text(
                        eventDateLabel(event),
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }

        if (state.countdowns.isNotEmpty()) {
            item { SectionHeader("روزشمار") }
            // At most three countdowns are shown. The trailing lambda is the row's click handler
            // and opens the countdowns screen.
            items(state.countdowns.take(3)) { countdown ->
                CountdownCard(countdown.title, countdown.targetEpochDay) { onOpenCountdowns() }
            }
        }

        // The header and the card are emitted together, and only when a wisdom entry exists, so
        // the header never appears alone.
        state.wisdom?.let { wisdom ->
            item { SectionHeader("حکمت روز") }
            item { WisdomCard(wisdom.text, wisdom.author, onOpenWisdom) }
        }

        // Always the last item, shown even while overview is still null.
        item { Footer(overview) }
    }
}

@Composable
internal fun BrandBar() {
    // A small filled dot, the brand label, then a weighted spacer that pushes the trailing label
    // to the far end of the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.onBackground),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            "R CALENDAR",
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
            letterSpacing = TextUnit.Unspecified,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.weight(1f))
        Text(
            "تقویم سه‌گانه",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
private fun HeroCard(
    overview: DayOverview?,
    clock: LocalTime,
    settings: AppSettings,
    onOpenCalendar: () -> Unit,
) {
    // The whole card, placeholder included, opens the calendar screen when tapped.
    RcCard(onClick = onOpenCalendar) {
        // Until the overview arrives, only a loading line is shown. return@RcCard leaves the
        // content lambda early, so nothing below is composed.
        if (overview == null) {
            Text("در حال آماده‌سازی…", style = MaterialTheme.typography.titleMedium)
            return@RcCard
        }
        // The digit setting affects only the clock. The day, year and occasion counts below are
        // always converted with toPersianDigits.
        val fa = settings.persianDigits

        // Big day number + the clock on the trailing side.
        Row(verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                Text(
                    "${overview.weekdayName} • ${overview.season.label}",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.height(6.dp))
                // Bottom alignment plus the 8dp bottom padding on the month/year column lifts that
                // column so it sits near the lower edge of the large day number.
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        CalendarText.toPersianDigits(overview.jalali.day),
                        style = MaterialTheme.typography.displayLarge,
                        color = MaterialTheme.colorScheme.onBackground,
                    )
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.padding(bottom = 8.dp)) {
                        Text(
                            CalendarText.jalaliMonthName(overview.jalali.month),
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Text(
                            CalendarText.toPersianDigits(overview.jalali.year),
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            // The trailing column is end-aligned, so the clock, its caption and the optional badge
            // line up on the same edge.
            Column(horizontalAlignment = Alignment.End) {
                // Digital clock — seconds are shown only when performance mode is off.
                Text(
                    formatClock(clock, fa, showSeconds = !settings.performanceMode),
                    style = MaterialTheme.typography.headlineMedium,
                )
                Text(
                    "ساعت محلی",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The holiday badge, a tinted rounded box using the error colour, is added only
                // for holidays.
                if (overview.isHoliday) {
                    Spacer(Modifier.height(10.dp))
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(MaterialTheme.colorScheme.error.copy(alpha = 0.12f))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                    ) {
                        Text(
                            "تعطیل رسمی",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.error,
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(14.dp))
        RcDivider()
        Spacer(Modifier.height(12.dp))

        DateLine("هجری شمسی", CalendarText.formatJalali(overview.jalali))
        Spacer(Modifier.height(6.dp))
        // Only the Hijri line carries the extra hint label.
        DateLine("هجری قمری", CalendarText.formatHijri(overview.hijri), hint = "محاسباتی")
        Spacer(Modifier.height(6.dp))
        DateLine("میلادی", CalendarText.formatGregorian(overview.date))
    }
}

/**
 * The label column has a fixed 78dp width, so the values of all three date lines start at the same
 * horizontal position. The value takes the remaining width, leaving room for the optional hint at
 * the end.
 */
@Composable
private fun DateLine(label: String, value: String, hint: String? = null) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.width(78.dp),
        )
        Text(
            value,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f),
        )
        if (hint != null) {
            Text(
                hint,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Builds a zero-padded 24-hour string. For 9:05:07 it gives "09:05:07" with seconds and "09:05"
 * without. Digit conversion runs after formatting, so the padding zeros are converted too.
 */
private fun formatClock(time: LocalTime, persianDigits: Boolean, showSeconds: Boolean): String {
    val base = if (showSeconds) {
        "%02d:%02d:%02d".format(time.hour, time.minute, time.second)
    } else {
        "%02d:%02d".format(time.hour, time.minute)
    }
    return if (persianDigits) CalendarText.toPersianDigits(base) else base
}

/**
 * Four chips that are never shown as selected. Each one only forwards its callback; spacedBy keeps
 * 8dp between them.
 */
@Composable
private fun QuickActions(
    onOpenConverter: () -> Unit,
    onOpenNotes: () -> Unit,
    onOpenChecklists: () -> Unit,
    onOpenCountdowns: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        RcChip("تبدیل تاریخ", selected = false, onClick = onOpenConverter)
        RcChip("یادداشت", selected = false, onClick = onOpenNotes)
        RcChip("کارها", selected = false, onClick = onOpenChecklists)
        RcChip("روزشمار", selected = false, onClick = onOpenCountdowns)
    }
}

/**
 * Without an overview, it shows just the brand text. With one, it appends the numeric Jalali date
 * after a bullet.
 */
@Composable
private fun Footer(overview: DayOverview?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            overview?.let { "R CALENDAR • ${CalendarText.formatJalaliNumeric(it.jalali)}" }
                ?: "R CALENDAR",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}
