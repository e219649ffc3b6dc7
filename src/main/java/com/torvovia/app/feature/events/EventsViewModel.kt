/*
 * Turns one mutable filter into screen state: each filter change cancels the running repository
 * search and starts a new one, and each result list is paired with the latest filter and its size.
 * The setters and clear are the only writers of the filter, so every query the UI triggers goes
 * through them.
 */
package com.torvovia.app.feature.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.core.data.OccasionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

/**
 * Business logic for the Events screen. Holds the search/filter state and
 * re-queries the [OccasionRepository] whenever any filter changes, exposing an
 * immutable [EventsUiState] to the UI.
 */
class EventsViewModel(private val repository: OccasionRepository) : ViewModel() {

    private val filter = MutableStateFlow(EventFilter())

    val state: StateFlow<EventsUiState> =
        filter
            .transformLatest { f ->
                emitAll(repository.search(f.type, f.category, onlyHolidays = f.onlyHolidays, query = f.query))
            }
            .combine(filter) { events, current -> EventsUiState(current, events, events.size) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EventsUiState())

    fun setQuery(value: String) { filter.update { it.copy(query = value) } }
    fun setType(value: String) { filter.update { it.copy(type = value) } }
    fun setCategory(value: String) { filter.update { it.copy(category = value) } }
    fun toggleHolidays() { filter.update { it.copy(onlyHolidays = !it.onlyHolidays) } }
    /**
     * Replaces the whole filter with its defaults in one update, which starts a single new search.
     */
    fun clear() { filter.value = EventFilter() }
}
