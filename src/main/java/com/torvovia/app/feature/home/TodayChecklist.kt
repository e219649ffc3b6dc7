/*
 * Pairs a checklist with its items and recomputes its progress counts from the item list each time
 * they are read.
 */
package com.torvovia.app.feature.home

import com.torvovia.app.core.db.ChecklistEntity
import com.torvovia.app.core.db.ChecklistItemEntity

/** A checklist plus its items. */
data class TodayChecklist(
    val checklist: ChecklistEntity,
    val items: List<ChecklistItemEntity>,
) {
    val total: Int get() = items.size
    val done: Int get() = items.count { it.done }
    /**
     * An empty checklist gives 0 instead of dividing by zero; for example, 3 of 4 items done gives
     * 0.75.
     */
    val ratio: Float get() = if (total == 0) 0f else done / total.toFloat()
}
