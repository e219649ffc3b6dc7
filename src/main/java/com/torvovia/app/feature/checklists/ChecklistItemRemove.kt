/*
 * Callback with no arguments that asks the detail view model to remove its bound checklist item.
 */
package com.torvovia.app.feature.checklists

import com.torvovia.app.core.db.ChecklistItemEntity

internal class ChecklistItemRemove(
    private val viewModel: ChecklistDetailViewModel,
    private val item: ChecklistItemEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.removeItem(item)
    }
}
