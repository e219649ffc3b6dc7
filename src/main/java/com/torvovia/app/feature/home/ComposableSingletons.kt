/*
 * Holds the home list's brand bar and section headers as composable lambdas on a singleton object,
 * so each LazyColumn item call gets the same lambda instance every time rather than a new one.
 * Most are plain SectionHeader calls with a fixed title. The countdowns header also fills the
 * trailing slot with a private label.
 */
package com.torvovia.app.feature.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torvovia.app.core.designsystem.SectionHeader
import androidx.compose.ui.unit.dp

/** Stable lambdas for the home list's static items (brand bar and section headers). */
internal object ComposableSingletons {
    val brandBarItem: @Composable LazyItemScope.() -> Unit = { BrandBar() }

    /**
     * Only this header adds 4.dp of top padding.
     */
    val todayHeaderItem: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(title = "مناسبت‌های امروز", modifier = Modifier.padding(top = 4.dp))
    }
    val tasksHeaderItem: @Composable LazyItemScope.() -> Unit = { SectionHeader(title = "کارهای امروز") }
    val notesHeaderItem: @Composable LazyItemScope.() -> Unit = { SectionHeader(title = "یادداشت‌های امروز") }
    val upcomingHeaderItem: @Composable LazyItemScope.() -> Unit = { SectionHeader(title = "پیش رو") }
    val bookmarkedHeaderItem: @Composable LazyItemScope.() -> Unit = { SectionHeader(title = "نشان‌شده‌ها") }
    /**
     * Private, and used only as the countdowns header's trailing slot.
     */
    private val allLabel: @Composable () -> Unit = {
        Text(
            "همه",
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(end = 2.dp),
        )
    }
    /**
     * SectionHeader's trailing slot takes the shared allLabel instance.
     */
    val countdownsHeaderItem: @Composable LazyItemScope.() -> Unit = { SectionHeader(title = "روزشمارها", trailing = allLabel) }
    val todayQuoteHeaderItem: @Composable LazyItemScope.() -> Unit = { SectionHeader(title = "حکمت امروز") }
}
