/*
 * Sets up the process: it stores itself and one AppContainer in companion fields for global access
 * and schedules the daily date refresh. Then a background IO coroutine seeds the dataset, loads
 * the saved settings into the container and, when enabled, posts the persistent date notification.
 */
package com.torvovia.app

import android.app.Application
import com.torvovia.app.core.data.DatasetSeeder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TorvoViaApp : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        container = AppContainer(this)
        container.reminderScheduler.scheduleDailyDateRefresh()
        // Each step is wrapped in runCatching, so a seeding failure does not stop the settings
        // load. If reading the settings fails, the coroutine ends and the container keeps its
        // defaults.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            runCatching { DatasetSeeder.seedIfNeeded(this@TorvoViaApp, container.database) }
            val settings = runCatching { container.settingsRepository.settings.first() }.getOrNull()
                ?: return@launch
            container.updateSettings(settings)
            // The persistent notification is posted only when both flags are true.
            if (settings.permanentDateNotification && settings.notificationsEnabled) {
                runCatching { container.notificationCenter.updatePersistentDate(settings.hijriAdjustment) }
            }
        }
    }

    companion object {
        lateinit var instance: TorvoViaApp
            private set
        /**
         * This is assigned in Application.onCreate, which runs before any activity is created, so
         * MainActivity can read it safely.
         */
        lateinit var container: AppContainer
            private set
    }
}
