/*
 * Renders the wisdom screen from a single state object (total, current item, query, results) that
 * the view model exposes as a flow. User actions flow back only through next and search, and each
 * new state emission recomposes the screen. Copying happens locally through the clipboard without
 * going through the view model. By default the view model comes from an inline factory backed by
 * the app-wide container.
 */
package com.torvovia.app.feature.wisdom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.data.Wisdom
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcChip
import com.torvovia.app.core.designsystem.RcDivider
import com.torvovia.app.core.designsystem.SectionHeader
import com.torvovia.app.feature.events.WisdomViewModel

/**
 * بخش «حکمت و دانستنی»: مورد جاری با دکمه‌های «مورد بعدی» و «کپی»،
 * جست‌وجو در محتوای بانک، و نمایش تعداد کل موارد.
 */
@Composable
fun WisdomScreen(
    viewModel: WisdomViewModel = viewModel( // ktlint-disable
        factory = object : ViewModelProvider.Factory {
        // create ignores modelClass and always builds a WisdomViewModel from
        // TorvoViaApp.container; the cast to T is unchecked, which the suppression silences.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = WisdomViewModel(TorvoViaApp.container) as T // ktlint-disable
        },
    ),
) {
    // Collection pauses while the lifecycle is below its active state, and the delegated read
    // makes every new state value recompose this function.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The clipboard is read here because a CompositionLocal is only readable during composition,
    // not inside the plain onClick lambda below.
    val clipboard = LocalClipboardManager.current

    // verticalScroll comes before padding, so the padding scrolls with the content instead of
    // staying fixed around it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Column {
            Text("حکمت و دانستنی", style = MaterialTheme.typography.headlineMedium)
            // The total is shown even when it is zero.
            Text(
                "${CalendarText.toPersianDigits(state.total)} مورد در بانک محتوا",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        // When there is no current item, the card and both chips are skipped, but the search
        // section still renders.
        state.current?.let { current ->
            RcCard {
                Text(
                    current.category,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.height(8.dp))
                Text(current.text, style = MaterialTheme.typography.bodyLarge)
                // The divider and author line appear only when the author contains non-whitespace
                // characters.
                if (current.author.isNotBlank()) {
                    Spacer(Modifier.height(10.dp))
                    RcDivider()
                    Spacer(Modifier.height(8.dp))
                    Text(
                        current.author,
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The view model decides which item comes next; the screen just redraws whatever
                // current becomes.
                RcChip("مورد بعدی", selected = false, onClick = viewModel::next)
                // The copied text is the item text alone, or the text plus a newline, an em dash
                // and the author. For example, text "A" with author "B" becomes "A\n— B".
                RcChip(
                    "کپی",
                    selected = false,
                    onClick = {
                        clipboard.setText(
                            AnnotatedString(
                                current.text + if (current.author.isNotBlank()) "\n— ${current.author}" else "",
                            ),
                        )
                    },
                )
            }
        }

        SectionHeader("جست‌وجو در محتوا")
        // Each keystroke passes the whole field value to search. The field displays state.query,
        // so typed text appears only after the view model emits it back.
        OutlinedTextField(
            value = state.query,
            onValueChange = viewModel::search,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("جست‌وجو در حکمت‌ها و دانستنی‌ها…") },
            singleLine = true,
            shape = MaterialTheme.shapes.medium,
        )
        // A whitespace-only query still reaches search but shows neither the count nor any
        // results.
        if (state.query.isNotBlank()) {
            Text(
                "${CalendarText.toPersianDigits(state.results.size)} نتیجه",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // All results are composed at once inside the scrolling column, each in a card with
            // its text and optional author, but without a category or divider.
            state.results.forEach { wisdom: Wisdom ->
                RcCard {
                    Text(wisdom.text, style = MaterialTheme.typography.bodyMedium)
                    if (wisdom.author.isNotBlank()) {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            wisdom.author,
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }

        // Together with the 14dp arrangement gap and the 12dp bottom padding, this leaves 50dp of
        // empty space below the last item.
        Spacer(Modifier.height(24.dp))
    }
}
