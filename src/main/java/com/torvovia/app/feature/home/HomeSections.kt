/*
 * Builds the stateless Compose cards of the home screen: today's occasions, checklist and note,
 * upcoming occasions, countdowns, a wisdom quote and saved events. Every card wraps its content in
 * RcCard, and each one that takes an onClick lambda forwards it to RcCard, while TodayOccasionCard
 * takes none. All data arrives as parameters, so the only shared logic is the private
 * DaysLeftBadge, which UpcomingOccasionRow and CountdownCard both use to show the gap between a
 * target epoch day and today(). Occasion dates are shown in Jalali form, countdown targets in
 * Gregorian form, and counts go through CalendarText.toPersianDigits.
 */
package com.torvovia.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.data.Occasion
import com.torvovia.app.core.db.EventEntity
import com.torvovia.app.core.designsystem.CategoryDot
import com.torvovia.app.core.designsystem.HolidayBadge
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcDivider
import com.torvovia.app.core.designsystem.categoryLabel
import com.torvovia.app.feature.events.eventDateLabel
import com.torvovia.app.ui.today

import java.time.LocalDate

// ـــ امروز ـــ مناسبت‌ها
@Composable
fun TodayOccasionCard(occasion: Occasion) {
    RcCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CategoryDot(occasion.event.category)
            Spacer(Modifier.width(8.dp))
            // Weight 1f gives the title all width left after the dot, so the holiday badge, when
            // present, sits at the row's end.
            Text(
                occasion.title,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
            if (occasion.isHoliday) HolidayBadge()
        }
        // The spacer and description are added together only for non-blank text, so an empty
        // description leaves no stray gap.
        if (occasion.event.description.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(occasion.event.description, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Spacer(Modifier.height(8.dp))
        // A bullet-separated suffix is appended only when occasion.calculated is true, and is
        // otherwise an empty string.
        Text(
            categoryLabel(occasion.event.category) +
                if (occasion.calculated) " • تاریخ قمری محاسباتی" else "",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

// ـــ امروز ـــ چک‌لیست
@Composable
fun TodayChecklistCard(checklist: TodayChecklist, onClick: () -> Unit) {
    RcCard(onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(checklist.checklist.title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            // The done and total counts are converted separately around the slash, e.g. done 2 and
            // total 5 give "۲/۵".
            Text(
                "${CalendarText.toPersianDigits(checklist.done)}/${CalendarText.toPersianDigits(checklist.total)}",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.height(10.dp))
        // The lambda form of LinearProgressIndicator reads progress through this function; keying
        // remember on checklist rebuilds it whenever a different checklist value arrives.
        val progress: () -> Float = remember(checklist) { { checklist.ratio } }
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(RoundedCornerShape(3.dp)),
            color = MaterialTheme.colorScheme.onBackground,
            trackColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f),
        )
        // At most the first three items are previewed: a shorter list shows all of its items and
        // an empty list shows none. Each item brings its own leading spacer.
        checklist.items.take(3).forEach { item ->
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 14dp circle is filled with onBackground for a done item and left transparent
                // for an undone one.
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(
                            if (item.done) MaterialTheme.colorScheme.onBackground
                            else Color.Transparent,
                        ),
                )
                Spacer(Modifier.width(8.dp))
                // Done items are dimmed to onSurfaceVariant, and each item text is cut to one
                // ellipsized line so the preview keeps a fixed height per item.
                Text(
                    item.text,
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (item.done) MaterialTheme.colorScheme.onSurfaceVariant
                        else MaterialTheme.colorScheme.onBackground,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

// ـــ امروز ـــ یادداشت
@Composable
fun TodayNoteCard(title: String, body: String, onClick: () -> Unit) {
    RcCard(onClick = onClick) {
        // A blank title falls back to a fixed default label, so the card never renders an empty
        // heading.
        Text(
            title.ifBlank { "یادداشت" },
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The body preview is limited to two ellipsized lines and is skipped entirely when blank.
        if (body.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(
                body,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Shows an upcoming occasion with its date converted to Jalali, and a badge computed from the same
 * LocalDate's epoch day.
 */
@Composable
fun UpcomingOccasionRow(occasion: Occasion, onClick: () -> Unit) {
    RcCard(onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(occasion.title, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(3.dp))
                Text(
                    CalendarText.formatJalali(JalaliCalendar.fromGregorian(occasion.date)),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            DaysLeftBadge(occasion.date.toEpochDay())
        }
    }
}

// ـــ شمارش معکوس ـــ
@Composable
fun CountdownCard(title: String, targetEpochDay: Long, onClick: () -> Unit) {
    RcCard(onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(3.dp))
                Text(
                    CalendarText.formatGregorian(LocalDate.ofEpochDay(targetEpochDay)),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            DaysLeftBadge(targetEpochDay)
        }
    }
}

/**
 * Computes the gap between the target and today in whole days and shows it as a small tinted
 * label.
 */
@Composable
private fun DaysLeftBadge(targetEpochDay: Long) {
    // today() is read on each composition of the badge, so the count reflects the date current
    // when the badge is composed.
    val todayEpoch = today().toEpochDay()
    // Positive means future, zero means today and negative means past; e.g. a target of 19000 with
    // today at 18997 gives 3, shown as "۳ روز", while a target two days back gives -2, which is
    // negated to 2 and shown with the past suffix.
    val days = targetEpochDay - todayEpoch
    val text = when {
        days > 0 -> "${CalendarText.toPersianDigits(days)} روز"
        days == 0L -> "امروز"
        else -> "${CalendarText.toPersianDigits(-days)} روز پیش"
    }
    // Modifier order matters here: clip comes before background so the tint is rounded, and
    // padding comes after background so the padding is inside the tinted area.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.06f))
            .padding(horizontal = 10.dp, vertical = 6.dp),
    ) {
        Text(text, style = MaterialTheme.typography.labelLarge)
    }
}

// ـــ حکمت ـــ
@Composable
fun WisdomCard(text: String, author: String, onClick: () -> Unit) {
    RcCard(onClick = onClick) {
        // A large opening guillemet is drawn above the quote as decoration.
        Text(
            "«",
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(text, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
        // The divider and author line appear together only for a non-blank author, so an anonymous
        // quote ends right after its text.
        if (author.isNotBlank()) {
            Spacer(Modifier.height(10.dp))
            RcDivider()
            Spacer(Modifier.height(8.dp))
            Text(author, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

// ـــ مناسبت‌های ذخیره‌شده ـــ
@Composable
fun SavedOccasionCard(event: EventEntity, onClick: () -> Unit) {
    RcCard(onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CategoryDot(event.category)
            Spacer(Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Long titles wrap to at most two lines before being ellipsized.
                Text(event.title, style = MaterialTheme.typography.titleMedium, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(3.dp))
                Text(
                    eventDateLabel(event),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            if (event.isHoliday) HolidayBadge()
        }
    }
}
