/*
 * Presents one checklist and its items as a single state stream, and writes the user's edits back
 * through the DAO. The two DAO streams for checklistId are combined into UiState, which is shared
 * while it is collected and stops five seconds after the last collector leaves. Each edit reads
 * the current state snapshot, then launches a DAO write in viewModelScope. The UI changes only
 * when the observed streams emit again, not directly from these calls.
 */
package com.torvovia.app.feature.checklists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.core.db.ChecklistDao
import com.torvovia.app.core.db.ChecklistEntity
import com.torvovia.app.core.db.ChecklistItemEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ChecklistDetailViewModel(
    private val dao: ChecklistDao,
    private val checklistId: Long,
) : ViewModel() {

    val state: StateFlow<UiState> = combine(
        dao.observeOne(checklistId),
        dao.observeItems(checklistId),
    ) { list, items -> UiState(list, items) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UiState())

    fun addItem(text: String, priority: Int = 1) {
        if (text.isBlank()) return
        viewModelScope.launch {
            // The new item goes after the existing ones: with three items in state, it gets
            // position 3.
            val position = state.value.items.size
            dao.insertItems(
                listOf(
                    ChecklistItemEntity(
                        checklistId = checklistId,
                        text = text.trim(),
                        priority = priority,
                        position = position,
                    ),
                ),
            )
        }
    }

    fun toggle(item: ChecklistItemEntity) {
        viewModelScope.launch { dao.updateItem(item.copy(done = !item.done)) }
    }

    fun removeItem(item: ChecklistItemEntity) {
        viewModelScope.launch { dao.deleteItem(item.id) }
    }

    fun rename(title: String) {
        // Rename and delete do nothing until the checklist row has reached state, and a blank
        // title is ignored.
        val current = state.value.checklist ?: return
        if (title.isBlank()) return
        viewModelScope.launch { dao.updateChecklist(current.copy(title = title.trim())) }
    }

    fun delete(onDeleted: () -> Unit) {
        val current = state.value.checklist ?: return
        viewModelScope.launch {
            dao.deleteChecklist(current)
            // The callback runs only after the delete call returns, inside the launched coroutine.
            onDeleted()
        }
    }

    data class UiState(
        val checklist: ChecklistEntity? = null,
        val items: List<ChecklistItemEntity> = emptyList(),
    ) {
        val total: Int get() = items.size
        val done: Int get() = items.count { it.done }
        /**
         * The zero check keeps an empty list at 0: for example, 2 of 8 done gives 0.25.
         */
        val ratio: Float get() = if (total == 0) 0f else done.toFloat() / total
    }
}
