package com.torvovia.app.core.designsystem

import androidx.compose.ui.graphics.Color

/** Accent colors with their containers for light and dark themes. */
data class AccentPalette(
    val light: Color,
    val lightContainer: Color,
    val dark: Color,
    val darkContainer: Color,
)
