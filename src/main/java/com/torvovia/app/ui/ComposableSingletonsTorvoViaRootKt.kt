/*
 * Holds one lambda per destination that takes no route arguments, and each lambda only calls its
 * screen composable. Because they are fields of an object, each lambda is created once, and every
 * caller gets that same instance.
 */
package com.torvovia.app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.torvovia.app.feature.countdowns.CountdownsScreen
import com.torvovia.app.feature.notes.NotesScreen
import com.torvovia.app.feature.settings.SettingsScreen
import com.torvovia.app.feature.tools.ConverterScreen
import com.torvovia.app.feature.wisdom.WisdomScreen

/** Shared NavHost destination contents for screens that take no route arguments. */
internal object ComposableSingletonsTorvoViaRootKt {
    /**
     * The AnimatedContentScope receiver and NavBackStackEntry parameter fit the Compose Navigation
     * destination content type, but none of these lambdas reads them.
     */
    val settingsLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { SettingsScreen() }

    val converterLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ConverterScreen() }

    val notesLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { NotesScreen() }

    val countdownsLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { CountdownsScreen() }

    val wisdomLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { WisdomScreen() }
}
