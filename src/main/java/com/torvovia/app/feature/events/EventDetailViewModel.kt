/*
 * Backs the detail screen for one event id. At start it loads the event once, finds its next date
 * among upcoming occasions, and publishes both through state. Favorite status is a separate live
 * flow read from the favorites table. toggleFavorite flips that status by inserting or removing a
 * row keyed by "event" and the id.
 */
package com.torvovia.app.feature.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.AppContainer
import com.torvovia.app.core.db.EventEntity
import com.torvovia.app.core.db.FavoriteEntity
import com.torvovia.app.ui.today
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EventDetailViewModel(
    private val container: AppContainer,
    private val eventId: Long,
) : ViewModel() {

    data class UiState(
        val event: EventEntity? = null,
        val upcomingDate: LocalDate? = null,
        val isFavorite: Boolean = false,
    )

    /**
     * Holds false until the database first emits, and stops collecting five seconds after the last
     * subscriber leaves.
     */
    val isFavorite = container.database.favoriteDao()
        .observeIsFavorite("event", eventId.toString())
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state

    init {
        viewModelScope.launch {
            val event = container.database.eventDao().byId(eventId)
            // Next occurrence of this event within the upcoming window, if any
            val upcoming = event?.let {
                // Scans at most 400 occasions over 400 days from today, so a missing event or no
                // match leaves upcomingDate null.
                container.occasionRepository
                    .upcoming(today(), days = 400, limit = 400)
                    .firstOrNull { o -> o.event.id == it.id }?.date
            }
            _state.value = UiState(event = event, upcomingDate = upcoming)
        }
    }

    fun toggleFavorite() {
        viewModelScope.launch {
            val dao = container.database.favoriteDao()
            // The read and the write run in one coroutine, so whichever row exists at the read
            // decides the direction.
            val existing = dao.find("event", eventId.toString())
            if (existing == null) {
                dao.insert(
                    FavoriteEntity(
                        kind = "event",
                        refId = eventId.toString(),
                        createdAt = System.currentTimeMillis(),
                    )
                )
            } else {
                dao.remove("event", eventId.toString())
            }
        }
    }
}
