package com.torvovia.app.feature.home

import com.torvovia.app.core.data.DayOverview
import com.torvovia.app.core.data.Occasion
import com.torvovia.app.core.data.Wisdom
import com.torvovia.app.core.db.CountdownEntity
import com.torvovia.app.core.db.EventEntity
import com.torvovia.app.core.db.NoteEntity
import com.torvovia.app.core.settings.AppSettings

/** Immutable snapshot rendered by the Home hub. */
data class HomeUiState(
    val loading: Boolean = true,
    val overview: DayOverview? = null,
    val upcoming: List<Occasion> = emptyList(),
    val notes: List<NoteEntity> = emptyList(),
    val checklists: List<TodayChecklist> = emptyList(),
    val countdowns: List<CountdownEntity> = emptyList(),
    val savedEvents: List<EventEntity> = emptyList(),
    val wisdom: Wisdom? = null,
    val settings: AppSettings = AppSettings(),
)
