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
    val Ink = Color(0xFF0A0A0B)
    val Paper = Color(0xFFFFFFFF)
    val Mist = Color(0xFFF4F4F5)
    val Line = Color(0xFFE3E3E6)
    val MutedText = Color(0xFF6B6B72)

    // Dark
    val Night = Color(0xFF000000)
    val NightSurface = Color(0xFF121214)
    val NightLine = Color(0xFF26262A)
    val NightMuted = Color(0xFF9A9AA2)

    // Event hues
    val Holiday = Color(0xFFB3261E)
    val Religious = Color(0xFF1F6D46)
    val National = Color(0xFF1E4E8C)
    val Cultural = Color(0xFF8A5A12)
    val Ancient = Color(0xFF7A3552)
    val World = Color(0xFF3C3C43)
}
