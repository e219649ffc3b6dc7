/*
 * Callback with no arguments that toggles one bound checklist item through the detail view model.
 */
package com.torvovia.app.feature.checklists

import com.torvovia.app.core.db.ChecklistItemEntity

internal class ChecklistItemToggle(
    private val viewModel: ChecklistDetailViewModel,
    private val item: ChecklistItemEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggle(item)
    }
}
