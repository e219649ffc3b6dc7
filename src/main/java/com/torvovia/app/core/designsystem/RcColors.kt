/*
 * Defines fixed, fully opaque ARGB colors in three groups: light-theme neutrals, dark-theme
 * neutrals and hues for event kinds.
 */
package com.torvovia.app.core.designsystem

import androidx.compose.ui.graphics.Color

/**
 * Editorial palette — quiet paper/ink backgrounds, semantic event accents.
 */
object RcColors {
    // Light
    val ink = Color(0xFF0A0A0B)
    val paper = Color(0xFFFFFFFF)
    val mist = Color(0xFFF4F4F5)
    val line = Color(0xFFE3E3E6)
    val mutedText = Color(0xFF6B6B72)

    // Dark
    val night = Color(0xFF000000)
    val nightSurface = Color(0xFF121214)
    val nightLine = Color(0xFF26262A)
    val nightMuted = Color(0xFF9A9AA2)

    // Event hues
    val holiday = Color(0xFFB3261E)
    val religious = Color(0xFF1F6D46)
    val national = Color(0xFF1E4E8C)
    val cultural = Color(0xFF8A5A12)
    val ancient = Color(0xFF7A3552)
    val world = Color(0xFF3C3C43)
}
