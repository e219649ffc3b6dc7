package com.torvovia.app.feature.home

import com.torvovia.app.core.db.ChecklistEntity
import com.torvovia.app.core.db.CountdownEntity
import com.torvovia.app.core.db.FavoriteEntity
import com.torvovia.app.core.db.NoteEntity

/** The notes, checklists, countdowns and favorites that make up an agenda. */
internal data class Agenda(
    val notes: List<NoteEntity>,
    val checklists: List<ChecklistEntity>,
    val countdowns: List<CountdownEntity>,
    val favorites: List<FavoriteEntity>,
)
