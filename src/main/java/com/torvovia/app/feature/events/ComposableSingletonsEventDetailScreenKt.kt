/*
 * Holds one composable lambda that draws the auto-mirrored back-arrow icon with a Persian
 * accessibility label, created once as an object-level value.
 */
package com.torvovia.app.feature.events

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletonsEventDetailScreenKt {
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "بازگشت"
        )
    }
}
