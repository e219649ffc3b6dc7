/*
 * The app's single composable root: the theme from the stored settings, a NavHost over every
 * destination in Routes with a bottom bar for the top-level ones, and the seasonal effects overlay
 * drawn above the screens as the effects settings say.
 */
package com.torvovia.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.TorvoViaTheme
import com.torvovia.app.core.settings.EffectsMode
import com.torvovia.app.feature.calendar.CalendarScreen
import com.torvovia.app.feature.checklists.ChecklistDetailScreen
import com.torvovia.app.feature.checklists.ChecklistsScreen
import com.torvovia.app.feature.events.EventDetailScreen
import com.torvovia.app.feature.events.EventsScreen
import com.torvovia.app.feature.home.HomeScreen
import com.torvovia.app.ui.effects.SeasonalEffectsOverlay
import com.torvovia.app.ui.effects.toSeasonOrNull

private data class TopLevel(val route: String, val label: String, val icon: ImageVector)

private val topLevel = listOf(
    TopLevel(Routes.HOME, "امروز", Icons.Default.Home),
    TopLevel(Routes.CALENDAR, "تقویم", Icons.Default.DateRange),
    TopLevel(Routes.EVENTS, "مناسبت‌ها", Icons.Default.Event),
    TopLevel(Routes.TOOLS, "ابزارها", Icons.Default.Build),
    TopLevel(Routes.SETTINGS, "تنظیمات", Icons.Default.Settings),
)

/** Starts on the home screen and, when [route] is given (such as "event/3"), opens it above. */
@Composable
fun TorvoViaRoot(route: String? = null) {
    val container = TorvoViaApp.container
    val settings by container.settingsRepository.settings.collectAsState(initial = container.settings.value)
    TorvoViaTheme(settings.themeMode, settings.accentTheme) {
        val nav = rememberNavController()
        val current by nav.currentBackStackEntryAsState()
        LaunchedEffect(route) { if (route != null) nav.navigate(route) }
        Box(Modifier.fillMaxSize()) {
            Scaffold(
                containerColor = MaterialTheme.colorScheme.background,
                bottomBar = {
                    NavigationBar {
                        topLevel.forEach { item ->
                            NavigationBarItem(
                                selected = current?.destination?.route == item.route,
                                onClick = { nav.openTopLevel(item.route) },
                                icon = { Icon(item.icon, contentDescription = null) },
                                label = { Text(item.label) },
                            )
                        }
                    }
                },
            ) { padding ->
                NavHost(nav, startDestination = Routes.HOME, modifier = Modifier.padding(padding)) {
                    composable(Routes.HOME) {
                        HomeScreen(
                            onOpenCalendar = { nav.openTopLevel(Routes.CALENDAR) },
                            onOpenEvents = { nav.openTopLevel(Routes.EVENTS) },
                            onOpenEvent = { nav.navigate(Routes.eventDetail(it)) },
                            onOpenNotes = { nav.navigate(Routes.NOTES) },
                            onOpenChecklists = { nav.navigate(Routes.CHECKLISTS) },
                            onOpenCountdowns = { nav.navigate(Routes.COUNTDOWNS) },
                            onOpenWisdom = { nav.navigate(Routes.WISDOM) },
                            onOpenConverter = { nav.navigate(Routes.CONVERTER) },
                        )
                    }
                    composable(Routes.CALENDAR) { CalendarScreen() }
                    composable(Routes.EVENTS) { EventsScreen(onOpenEvent = { nav.navigate(Routes.eventDetail(it)) }) }
                    composable(Routes.EVENT_DETAIL, listOf(navArgument("eventId") { type = NavType.LongType })) { entry ->
                        EventDetailScreen(eventId = entry.arguments?.getLong("eventId") ?: 0L, onBack = { nav.popBackStack() })
                    }
                    composable(Routes.CHECKLISTS) { ChecklistsScreen(onOpen = { nav.navigate(Routes.checklistDetail(it)) }) }
                    composable(Routes.CHECKLIST_DETAIL, listOf(navArgument("checklistId") { type = NavType.LongType })) { entry ->
                        ChecklistDetailScreen(checklistId = entry.arguments?.getLong("checklistId") ?: 0L, onBack = { nav.popBackStack() })
                    }
                    composable(Routes.TOOLS) { ToolsScreen(onOpen = { nav.navigate(it) }) }
                    composable(Routes.SETTINGS, content = ComposableSingletonsTorvoViaRootKt.settingsLambda)
                    composable(Routes.CONVERTER, content = ComposableSingletonsTorvoViaRootKt.converterLambda)
                    composable(Routes.NOTES, content = ComposableSingletonsTorvoViaRootKt.notesLambda)
                    composable(Routes.COUNTDOWNS, content = ComposableSingletonsTorvoViaRootKt.countdownsLambda)
                    composable(Routes.WISDOM, content = ComposableSingletonsTorvoViaRootKt.wisdomLambda)
                }
            }
            // AUTO follows the season of today's Jalali month; MANUAL takes the stored season.
            val season = settings.manualSeasonEffect.toSeasonOrNull()?.takeIf { settings.effectsMode == EffectsMode.MANUAL }
                ?: CalendarText.seasonOfJalaliMonth(JalaliCalendar.fromGregorian(today()).month)
            SeasonalEffectsOverlay(season, settings, Modifier.fillMaxSize())
        }
    }
}

/** Top-level destinations replace one another, so back from any of them leaves for home. */
private fun NavHostController.openTopLevel(route: String) = navigate(route) {
    popUpTo(Routes.HOME)
    launchSingleTop = true
}

/** The tools that have no place in the bottom bar. */
@Composable
private fun ToolsScreen(onOpen: (String) -> Unit) {
    Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("ابزارها", style = MaterialTheme.typography.headlineLarge)
        listOf(
            Routes.CONVERTER to "تبدیل تاریخ",
            Routes.NOTES to "یادداشت‌ها",
            Routes.CHECKLISTS to "چک‌لیست‌ها",
            Routes.COUNTDOWNS to "روزشمار",
            Routes.WISDOM to "حکمت‌ها",
        ).forEach { (route, label) ->
            RcCard(onClick = { onOpen(route) }) { Text(label, style = MaterialTheme.typography.titleMedium) }
        }
    }
}
