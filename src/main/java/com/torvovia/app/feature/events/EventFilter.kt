/*
 * Event-list filter criteria that default to empty strings and holidays-only off.
 */
package com.torvovia.app.feature.events

data class EventFilter(
    val query: String = "",
    val type: String = "",
    val category: String = "",
    val onlyHolidays: Boolean = false,
)
