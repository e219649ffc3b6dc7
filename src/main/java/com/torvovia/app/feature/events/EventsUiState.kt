/*
 * Event-list screen state pairing the active filter with its events and a total count.
 */
package com.torvovia.app.feature.events

import com.torvovia.app.core.db.EventEntity

data class EventsUiState(
    val filter: EventFilter = EventFilter(),
    val events: List<EventEntity> = emptyList(),
    val total: Int = 0,
)
