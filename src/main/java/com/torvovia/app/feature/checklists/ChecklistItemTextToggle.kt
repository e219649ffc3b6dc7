/*
 * Callback that, when invoked, toggles its bound checklist item by calling the detail view model's
 * toggle.
 */
package com.torvovia.app.feature.checklists

import com.torvovia.app.core.db.ChecklistItemEntity

internal class ChecklistItemTextToggle(
    private val viewModel: ChecklistDetailViewModel,
    private val item: ChecklistItemEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggle(item)
    }
}
