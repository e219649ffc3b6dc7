/*
 * Holds the wisdom screen state in one flow. The constructor reads the daily entry and the total
 * from the repository once. Later calls change only the shown entry or the query and its results.
 */
package com.torvovia.app.feature.events

import androidx.lifecycle.ViewModel
import com.torvovia.app.AppContainer
import com.torvovia.app.core.data.Wisdom
import com.torvovia.app.ui.today
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Wisdom of the day, shuffle and search. */
class WisdomViewModel(private val container: AppContainer) : ViewModel() {

    /**
     * ofDay stays fixed after construction, while current is the entry being shown and is replaced
     * by next.
     */
    data class UiState(
        val ofDay: Wisdom? = null,
        val current: Wisdom? = null,
        val favorites: List<Wisdom> = emptyList(),
        val total: Int = 0,
        val query: String = "",
        val results: List<Wisdom> = emptyList()
    )

    private val stateFlow = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = stateFlow

    init {
        val repo = container.wisdomRepository
        // Both entries come from the same epoch-day lookup, so the screen opens showing the day's
        // wisdom.
        stateFlow.value =
            UiState(
                ofDay = repo.forDay(today().toEpochDay()),
                current = repo.forDay(today().toEpochDay()),
                total = repo.count()
            )
    }

    /** Shows a random wisdom. */
    fun next() {
        val repo = container.wisdomRepository
        // If the repository returns no entry, the state is left as it was.
        val w = repo.random() ?: return
        stateFlow.update { it.copy(current = w) }
    }

    fun search(query: String) {
        val results = container.wisdomRepository.search(query)
        // The query and its results are written in one update, so the state always pairs results
        // with the query that produced them.
        stateFlow.update { it.copy(query = query, results = results) }
    }
}
