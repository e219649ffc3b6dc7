/*
 * Defines the three selectable calendars, each with a stored key and a Persian display label.
 */
package com.torvovia.app.core.settings

enum class PrimaryCalendar(val key: String, val label: String) {
    SHAMSI("shamsi", "هجری شمسی"),
    QAMARI("qamari", "هجری قمری"),
    MILADI("miladi", "میلادی");

    companion object {
        /**
         * A null or unmatched key falls back to SHAMSI.
         */
        fun fromKey(key: String?): PrimaryCalendar =
            entries.firstOrNull { it.key == key } ?: SHAMSI
    }
}
