/*
 * Lists every checklist and creates or deletes checklists through the DAO. The list stream starts
 * empty and is shared while collected, stopping five seconds after the last collector leaves.
 */
package com.torvovia.app.feature.checklists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.core.db.ChecklistDao
import com.torvovia.app.core.db.ChecklistEntity
import com.torvovia.app.ui.nowMillis
import com.torvovia.app.ui.today
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ChecklistsViewModel(
    private val dao: ChecklistDao,
) : ViewModel() {

    val checklists: StateFlow<List<ChecklistEntity>> =
        dao.observeAll().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun create(title: String, description: String) {
        // A blank title is dropped, and the title and description are trimmed before saving.
        if (title.isBlank()) return
        viewModelScope.launch {
            // A new checklist targets today's epoch day and records its creation time from
            // nowMillis.
            dao.insertChecklist(
                ChecklistEntity(
                    title = title.trim(),
                    description = description.trim(),
                    epochDay = today().toEpochDay(),
                    createdAt = nowMillis(),
                ),
            )
        }
    }

    fun delete(checklist: ChecklistEntity) {
        viewModelScope.launch { dao.deleteChecklist(checklist) }
    }
}
