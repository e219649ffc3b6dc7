/*
 * Holds four composable lambdas, each created once as an object value: a search placeholder text,
 * a search icon, a clear icon with a Persian label, and an empty-state item.
 */
package com.torvovia.app.feature.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.torvovia.app.core.designsystem.EmptyState

object ComposableSingletonsEventsScreenKt {
    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(text = "جست‌وجو در مناسبت‌ها…")
    }

    /**
     * The null contentDescription marks this icon as decorative, so accessibility services skip
     * it.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
    }

    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "پاک کردن"
        )
    }

    /**
     * The LazyItemScope receiver lets this lambda serve as item content inside a lazy list. It
     * shows a title and a hint to change the filters or the search text.
     */
    internal val emptyStateItem: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = "مناسبتى پیدا نشد",
            message = "فیلترها یا عبارت جست‌وجو را تغییر دهید."
        )
    }
}
