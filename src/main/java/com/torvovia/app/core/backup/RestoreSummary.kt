/*
 * Immutable bundle of six counts, one Int per record kind.
 */
package com.torvovia.app.core.backup

data class RestoreSummary(
    val notes: Int,
    val checklists: Int,
    val checklistItems: Int,
    val countdowns: Int,
    val personalEvents: Int,
    val favorites: Int,
)
