/*
 * Pairs an EventEntity with the date it falls on; title and holiday flag are read from the event
 * on each access, not stored.
 */
package com.torvovia.app.core.data

import com.torvovia.app.core.db.EventEntity
import java.time.LocalDate

/**
 * یک مناسبت که آن روز رخ می‌دهد؛ [calculated] نشان می‌دهد که رویداد
 * محاسبه‌شده است.
 */
data class Occasion(
    val event: EventEntity,
    val date: LocalDate,
    val calculated: Boolean = false,
) {
    val title: String get() = event.title
    val isHoliday: Boolean get() = event.isHoliday
}
