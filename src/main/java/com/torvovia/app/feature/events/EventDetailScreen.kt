/*
 * Shows one calendar event on a full scrollable screen: a top bar with back and bookmark buttons,
 * then the event's category, title, rule text, next occurrence and a table of data attributes. A
 * ViewModel built for the given event id supplies two streams, the loaded event state and the
 * favourite flag, and both are collected as Compose state so the UI recomposes whenever either
 * changes. Until the event arrives only a loading line is shown under the top bar. Bookmark clicks
 * go to the ViewModel and are confirmed through a snackbar laid over the bottom of the content.
 */
package com.torvovia.app.feature.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.designsystem.CategoryDot
import com.torvovia.app.core.designsystem.HolidayBadge
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcDivider
import com.torvovia.app.core.designsystem.categoryLabel
import com.torvovia.app.ui.today

import kotlinx.coroutines.launch

/**
 * صفحه مستقل جزئیات مناسبت: رخداد بعدی به تاریخ شمسی و میلادی،
 * اطلاعات داده و دکمهٔ نشانه‌گذاری.
 */
@Composable
fun EventDetailScreen(
    eventId: Long,
    onBack: () -> Unit,
    viewModel: EventDetailViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because create must return the requested T while always
            // building an EventDetailViewModel from the app container and the eventId captured by
            // this composable.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                EventDetailViewModel(TorvoViaApp.container, eventId) as T
        },
    ),
) {
    // Collection follows the lifecycle, so updates are only gathered while the screen is at least
    // started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val favorite by viewModel.isFavorite.collectAsStateWithLifecycle()
    val event = state.event
    // Kept with remember so the same host survives recompositions and a snackbar already showing
    // is not lost.
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // A Box lets the snackbar host sit above the scrolling column instead of taking part in its
    // layout.
    Box(Modifier.fillMaxSize()) {
        // Scroll is applied before padding, so the padding becomes part of the scrolled content
        // rather than a fixed frame.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = ComposableSingletonsEventDetailScreenKt.backIcon)
                // The weighted spacer takes all free width, pushing the bookmark button to the far
                // end of the row.
                Spacer(Modifier.weight(1f))
                // The message reads favorite as it was when clicked, before the toggle takes
                // effect: if it was true the item is being removed, so the removal text is shown,
                // otherwise the added text.
                IconButton(onClick = {
                    viewModel.toggleFavorite()
                    scope.launch {
                        snackbar.showSnackbar(
                            if (favorite) "از نشان‌شده‌ها حذف شد"
                            else "به نشان‌شده‌ها اضافه شد؛ در صفحهٔ خانه دیده می‌شود",
                        )
                    }
                }) {
                    Icon(
                        imageVector = if (favorite) Icons.Default.Bookmark
                        else Icons.Outlined.BookmarkBorder,
                        contentDescription = if (favorite) "حذف از نشان‌شده‌ها"
                        else "افزودن به نشان‌شده‌ها",
                        tint = if (favorite) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onBackground,
                    )
                }
            }

            // A null event means the state has not loaded yet; the top bar above still works
            // during this time.
            if (event == null) {
                Text("در حال بارگذاری…", style = MaterialTheme.typography.bodyLarge)
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CategoryDot(event.category)
                    // Padding of 4dp on every side gives this empty spacer an 8dp width between
                    // the dot and the label.
                    Spacer(Modifier.padding(4.dp))
                    Text(
                        categoryLabel(event.category),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Spacer(Modifier.weight(1f))
                    // The holiday badge shows only for holidays and is pushed to the row's end by
                    // the weighted spacer before it.
                    if (event.isHoliday) HolidayBadge()
                }
                Spacer(Modifier.height(8.dp))
                Text(event.title, style = MaterialTheme.typography.headlineMedium)
                Spacer(Modifier.height(10.dp))
                Text(
                    eventDateLabel(event),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                )

                // With no upcoming date the whole next-occurrence card is left out.
                state.upcomingDate?.let { date ->
                    Spacer(Modifier.height(14.dp))
                    RcCard {
                        Text(
                            "رخداد بعدی",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            CalendarText.formatJalali(JalaliCalendar.fromGregorian(date)),
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Spacer(Modifier.height(2.dp))
                        Text(
                            CalendarText.formatGregorian(date),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The count is the difference in epoch days from today, so an occurrence
                        // ten days ahead gives 10, shown in Persian digits before the word for
                        // days remaining.
                        Text(
                            "${CalendarText.toPersianDigits(date.toEpochDay() - today().toEpochDay())} روز دیگر",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }

                // A blank description skips the whole section, divider included, so no empty
                // heading is shown.
                if (event.description.isNotBlank()) {
                    Spacer(Modifier.height(18.dp))
                    RcDivider()
                    Spacer(Modifier.height(14.dp))
                    Text("دربارهٔ این مناسبت", style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(6.dp))
                    Text(event.description, style = MaterialTheme.typography.bodyLarge)
                }

                // اطلاعات داده و درجهٔ اطمینان آن
                Spacer(Modifier.height(18.dp))
                RcDivider()
                Spacer(Modifier.height(14.dp))
                Text("اطلاعات داده", style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(8.dp))
                // Only the exact value WORLD counts as worldwide; every other country value, an
                // empty one included, is labelled Iran.
                DataRow(
                    "کشور / گستره",
                    if (event.country == "WORLD") "جهانی" else "ایران",
                )
                DataRow("دسته‌بندی", categoryLabel(event.category))
                // Only shamsi and qamari are matched; any other type string falls into the
                // Gregorian label.
                DataRow(
                    "تقویم مرجع",
                    when (event.type) {
                        "shamsi" -> "هجری شمسی"
                        "qamari" -> "هجری قمری (محاسباتی)"
                        else -> "میلادی"
                    },
                )
                DataRow(
                    "وضعیت تعطیلی",
                    if (event.isHoliday) "تعطیل رسمی" else "غیرتعطیل",
                )
                // A blank source falls back to the app's own event bank as the stated source.
                DataRow(
                    "منبع داده",
                    event.source.ifBlank { "بانک مناسبت‌های R CALENDAR" },
                )
                // Only high and low have their own labels; any other confidence value, or none, is
                // shown as medium.
                DataRow(
                    "درجه اطمینان",
                    when (event.confidence) {
                        "high" -> "بالا"
                        "low" -> "پایین"
                        else -> "متوسط"
                    },
                )
                Spacer(Modifier.height(28.dp))
            }
        }
        // Aligned to the bottom centre with 16dp padding, so snackbars float over the content
        // however far it has been scrolled.
        SnackbarHost(
            hostState = snackbar,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(16.dp),
        )
    }
}

/**
 * Lays out one label and value pair, with SpaceBetween putting the label at the row's start and
 * the value at its end, and top alignment keeping the two aligned when the value wraps onto
 * several lines.
 */
@Composable
private fun DataRow(label: String, value: String) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The value uses the default text colour, so it stands out from the dimmer label beside
        // it.
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
