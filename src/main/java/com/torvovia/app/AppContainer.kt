/*
 * Builds and holds the app-wide objects: the database, the repositories and the notification
 * helpers. Most of them are created lazily on first access, while the settings repository is
 * created at once. The current settings live in an in-memory StateFlow that starts as the default
 * AppSettings() until updateSettings replaces it.
 */
package com.torvovia.app

import android.content.Context
import com.torvovia.app.core.data.OccasionRepository
import com.torvovia.app.core.data.WisdomRepository
import com.torvovia.app.core.db.TorvoViaDatabase
import com.torvovia.app.core.notify.NotificationCenter
import com.torvovia.app.core.notify.ReminderScheduler
import com.torvovia.app.core.settings.AppSettings
import com.torvovia.app.core.settings.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AppContainer(private val context: Context) {
    val appContext: Context = context
    val database: TorvoViaDatabase by lazy { TorvoViaDatabase.get(context) }
    val settingsRepository = SettingsRepository(context)
    private val latestSettings = MutableStateFlow(AppSettings())
    val settings: StateFlow<AppSettings> = latestSettings

    val occasionRepository: OccasionRepository by lazy {
        // The lambda reads latestSettings.value each time it is called. Later updateSettings calls
        // therefore change the Hijri adjustment used without rebuilding the repository.
        OccasionRepository(database.eventDao()) { latestSettings.value.hijriAdjustment }
    }

    val wisdomRepository: WisdomRepository by lazy { WisdomRepository(context) }
    val notificationCenter: NotificationCenter by lazy { NotificationCenter(context) }
    val reminderScheduler: ReminderScheduler by lazy { ReminderScheduler(context) }

    fun updateSettings(value: AppSettings) {
        latestSettings.value = value
    }
}
