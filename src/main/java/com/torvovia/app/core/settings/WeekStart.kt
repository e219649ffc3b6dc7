/*
 * Maps a numeric index to the day the calendar week starts on.
 */
package com.torvovia.app.core.settings

/** شروع هفته در تقویم. */
enum class WeekStart(val index: Int, val label: String) {
    SATURDAY(0, "شنبه"),
    SUNDAY(1, "یکشنبه"),
    MONDAY(2, "دوشنبه");

    companion object {
        /**
         * Any index that matches no entry, such as 5, falls back to SATURDAY.
         */
        fun fromIndex(index: Int): WeekStart = entries.firstOrNull { it.index == index } ?: SATURDAY
    }
}
