/*
 * The settings screen: appearance, calendar, effects, occasions and notifications, backup and an
 * about card. Every control writes through SettingsViewModel; the backup buttons open the system
 * document pickers, and a restore asks for confirmation first.
 */
package com.torvovia.app.feature.settings

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torvovia.app.TorvoViaApp
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.Season
import com.torvovia.app.core.designsystem.RcCard
import com.torvovia.app.core.designsystem.RcChip
import com.torvovia.app.core.designsystem.RcSwitch
import com.torvovia.app.core.designsystem.SectionHeader
import com.torvovia.app.core.designsystem.SettingRow
import com.torvovia.app.core.settings.AccentTheme
import com.torvovia.app.core.settings.EffectsMode
import com.torvovia.app.core.settings.PrimaryCalendar
import com.torvovia.app.core.settings.ThemeMode
import com.torvovia.app.core.settings.WeekStart
import com.torvovia.app.ui.appViewModel
import com.torvovia.app.ui.effects.toKey

@Composable
fun SettingsScreen(viewModel: SettingsViewModel = appViewModel { SettingsViewModel(TorvoViaApp.container) }) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val message by viewModel.message.collectAsStateWithLifecycle()
    var restoreUri by remember { mutableStateOf<Uri?>(null) }
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) viewModel.exportBackup(uri)
    }
    val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> restoreUri = uri }

    Scaffold(containerColor = MaterialTheme.colorScheme.background) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item { Text("تنظیمات", style = MaterialTheme.typography.headlineLarge) }
            message?.let { text ->
                item { RcCard(onClick = viewModel::clearMessage) { Text(text) } }
            }
            item {
                SectionHeader("ظاهر")
                RcCard {
                    Text("پوسته")
                    Choices(ThemeMode.entries, settings.themeMode, { themeLabel(it) }, viewModel::setTheme)
                    Text("رنگ اصلی")
                    Choices(AccentTheme.entries, settings.accentTheme, { it.label }, viewModel::setAccent)
                }
            }
            item {
                SectionHeader("تقویم")
                RcCard {
                    Text("تقویم اصلی")
                    Choices(PrimaryCalendar.entries, settings.primaryCalendar, { it.label }, viewModel::setPrimaryCalendar)
                    Text("شروع هفته")
                    Choices(WeekStart.entries, settings.weekStart, { it.label }, viewModel::setWeekStart)
                    SettingRow("نمایش سه تاریخ", null) { RcSwitch(settings.showTripleDate, viewModel::setTripleDate) }
                    SettingRow("اعداد فارسی", null) { RcSwitch(settings.persianDigits, viewModel::setPersianDigits) }
                    SettingRow("تنظیم تاریخ قمری", CalendarText.toPersianDigits(settings.hijriAdjustment)) {
                        Choices(listOf(-1, 0, 1), settings.hijriAdjustment, { CalendarText.toPersianDigits(it) }, viewModel::setHijriAdjustment)
                    }
                }
            }
            item {
                SectionHeader("جلوه‌ها")
                RcCard {
                    Choices(EffectsMode.entries, settings.effectsMode, { effectsLabel(it) }, viewModel::setEffects)
                    if (settings.effectsMode == EffectsMode.MANUAL) {
                        Choices(Season.entries, Season.entries.firstOrNull { it.toKey() == settings.manualSeasonEffect }, { it.label }) {
                            viewModel.setManualSeason(it.toKey())
                        }
                    }
                    SettingRow("کاهش حرکت", null) { RcSwitch(settings.reducedMotion, viewModel::setReducedMotion) }
                    SettingRow("حالت کم‌مصرف", null) { RcSwitch(settings.performanceMode, viewModel::setPerformanceMode) }
                }
            }
            item {
                SectionHeader("مناسبت‌ها و اعلان‌ها")
                RcCard {
                    SettingRow("نمایش تعطیلات", null) { RcSwitch(settings.showHolidays, viewModel::setShowHolidays) }
                    SettingRow("مناسبت‌های جهانی", null) { RcSwitch(settings.showWorldOccasions, viewModel::setShowWorld) }
                    SettingRow("اعلان‌ها", null) { RcSwitch(settings.notificationsEnabled, viewModel::setNotificationsEnabled) }
                    SettingRow("تاریخ دائمی در نوار اعلان", null) {
                        RcSwitch(settings.permanentDateNotification) { viewModel.setPermanentDate(it, settings.hijriAdjustment) }
                    }
                    Text("یادآوری مناسبت پیش از")
                    Choices(listOf(0, 1, 3, 7), settings.occasionReminderDaysBefore, { "${CalendarText.toPersianDigits(it)} روز" }, viewModel::setOccasionReminderDays)
                    SettingRow("صدا", null) { RcSwitch(settings.soundEnabled, viewModel::setSound) }
                    SettingRow("لرزش", null) { RcSwitch(settings.vibrationEnabled, viewModel::setVibration) }
                }
            }
            item {
                SectionHeader("پشتیبان")
                RcCard {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = { exportLauncher.launch("torvovia-backup.json") }) { Text("پشتیبان‌گیری") }
                        OutlinedButton(onClick = { restoreLauncher.launch(arrayOf("application/json")) }) { Text("بازیابی") }
                    }
                }
            }
            item {
                SectionHeader("درباره")
                RcCard(content = ComposableSingletonsSettingsScreenKt.aboutCard)
            }
        }
    }
    restoreUri?.let { uri ->
        AlertDialog(
            onDismissRequest = { restoreUri = null },
            confirmButton = {
                TextButton(onClick = { viewModel.restoreBackup(uri); restoreUri = null }, content = ComposableSingletonsSettingsScreenKt.restoreButton)
            },
            dismissButton = { TextButton(onClick = { restoreUri = null }, content = ComposableSingletonsSettingsScreenKt.cancelButton) },
            title = ComposableSingletonsSettingsScreenKt.restoreQuestion,
            text = ComposableSingletonsSettingsScreenKt.restoreDescription,
        )
    }
}

@Composable
private fun <T> Choices(options: List<T>, selected: T?, label: (T) -> String, onSelect: (T) -> Unit) {
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        options.forEach { option -> RcChip(text = label(option), selected = option == selected, onClick = { onSelect(option) }) }
    }
}

private fun themeLabel(mode: ThemeMode) = when (mode) {
    ThemeMode.SYSTEM -> "سیستم"
    ThemeMode.LIGHT -> "روشن"
    ThemeMode.DARK -> "تیره"
}

private fun effectsLabel(mode: EffectsMode) = when (mode) {
    EffectsMode.AUTO -> "خودکار"
    EffectsMode.MANUAL -> "دستی"
    EffectsMode.OFF -> "خاموش"
}
