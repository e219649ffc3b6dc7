/*
 * Builds the home screen's state from the current day, a ticking clock and the stored settings. A
 * loop in init refreshes the clock and the day. Whenever the day changes, the overview, upcoming
 * and agenda flows restart for the new date. Their results, together with the settings, are
 * combined into a single HomeUiState. That state is shared through stateIn.
 */
package com.torvovia.app.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.AppContainer
import com.torvovia.app.ui.today
import java.time.LocalTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class HomeViewModel(private val container: AppContainer) : ViewModel() {

    /**
     * Source for the three day-based flows below: a new date here restarts each of them.
     */
    private val day = MutableStateFlow(today())

    // Ticking clock for the home screen. Updates every second, or once a minute
    // when performance mode is on.
    private val clock = MutableStateFlow(LocalTime.now())
    val now: StateFlow<LocalTime> = clock

    init {
        viewModelScope.launch {
            while (true) {
                clock.value = LocalTime.now()
                // Track the date too, so the day rolls over past midnight.
                val t = today()
                if (t != day.value) day.value = t
                // Performance mode waits for the next minute boundary; otherwise one second.
                val perf = container.settings.value.performanceMode
                // Worked example: if the millis are 45_000 into the minute, the wait is 15_000,
                // landing on the next minute boundary; the value always falls between 1 and
                // 60_000.
                val wait = if (perf) 60_000L - System.currentTimeMillis() % 60_000L else 1_000L
                delay(wait)
            }
        }
        // Keep the container's settings in step with the stored settings.
        viewModelScope.launch { container.settingsRepository.settings.collect { container.updateSettings(it) } }
    }

    /**
     * transformLatest cancels any lookup still running for the previous day before starting the
     * new one.
     */
    private val overviewFlow = day.transformLatest { d -> emitAll(flow { emit(container.occasionRepository.dayOverview(d)) }) }
    private val upcomingFlow = day.transformLatest { d ->
        emitAll(flow { emit(container.occasionRepository.upcoming(d, days = 120, limit = 8)) })
    }

    /**
     * Countdowns and favorites are observed in full; only notes and checklists are keyed to the
     * day's epoch number.
     */
    private val agendaFlow = day.transformLatest { d ->
        val epoch = d.toEpochDay()
        val checkDao = container.database.checklistDao()
        emitAll(
            combine(
                container.database.noteDao().observeForDay(epoch),
                checkDao.observeForDay(epoch),
                container.database.countdownDao().observeAll(),
                container.database.favoriteDao().observeAll(),
            ) { notes, checks, countdowns, favorites -> Agenda(notes, checks, countdowns, favorites) },
        )
    }

    // Combines the day's overview, upcoming occasions, agenda and settings: the day's
    // checklists with their items, the saved events and the day's wisdom.
    val state: StateFlow<HomeUiState> = combine(
        overviewFlow, upcomingFlow, agendaFlow, container.settingsRepository.settings,
    ) { ov, up, agenda, settings ->
        val checkDao = container.database.checklistDao()
        // Checklist items are read inside the combine lambda, so they are fetched again on every
        // upstream emission.
        val todays = agenda.checklists.map { TodayChecklist(it, checkDao.items(it.id)) }
        // Only favorites of kind "event" with a numeric refId count; any other refId is dropped.
        val savedIds = agenda.favorites.filter { it.kind == "event" }.mapNotNull { it.refId.toLongOrNull() }
        val remembered = if (savedIds.isEmpty()) {
            emptyList()
        } else {
            // The whole event table is loaded and indexed by id; saved ids with no matching event
            // are skipped, and the result keeps the favorites' order.
            val byId = container.database.eventDao().all().associateBy { it.id }
            savedIds.mapNotNull { byId[it] }
        }
        HomeUiState(
            loading = false,
            overview = ov,
            upcoming = up.filter { it.date.isAfter(ov.date) },
            notes = agenda.notes,
            checklists = todays,
            countdowns = agenda.countdowns,
            savedEvents = remembered,
            wisdom = container.wisdomRepository.forDay(ov.date.toEpochDay()),
            settings = settings,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeUiState())
}
