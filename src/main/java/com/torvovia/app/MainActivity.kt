/*
 * Runs the single screen. It picks dark or light system bar styles from the stored theme mode,
 * draws the window edge to edge, creates the notification channels and asks for notification
 * permission at most once on Android 13 and later. Then it shows the Compose UI. When permission
 * is granted and the persistent date and notifications are on, it refreshes the persistent date
 * notification with the current Hijri adjustment, and any failure there is swallowed by runCatching.
 */
package com.torvovia.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.torvovia.app.core.settings.ThemeMode
import com.torvovia.app.ui.TorvoViaRoot
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * This is registered as a field initializer so the launcher exists before the activity starts,
     * as ActivityResult registration requires.
     */
    private val notificationPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            val container = TorvoViaApp.container
            lifecycleScope.launch {
                runCatching {
                    val settings = container.settings.value
                    if (settings.permanentDateNotification && settings.notificationsEnabled) {
                        container.notificationCenter.updatePersistentDate(settings.hijriAdjustment)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This can still be the default AppSettings() if the background load started in
        // TorvoViaApp has not finished. In that case the theme follows the defaults.
        val settings = TorvoViaApp.container.settings.value
        val darkTheme = when (settings.themeMode) {
            ThemeMode.DARK -> true
            ThemeMode.LIGHT -> false
            ThemeMode.SYSTEM -> isSystemDark()
        }
        // The light style uses transparent for both the scrim and the dark scrim, so the bars stay
        // see-through in either case.
        enableEdgeToEdge(
            statusBarStyle = if (darkTheme) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
            ),
            navigationBarStyle = if (darkTheme) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
            ),
        )
        WindowCompat.getInsetsController(window, window.decorView)
        super.onCreate(savedInstanceState)
        TorvoViaApp.container.notificationCenter.ensureChannels()
        askForNotificationPermissionOnce()
        setContent { TorvoViaRoot(intent.getStringExtra(EXTRA_ROUTE)) }
    }

    private fun askForNotificationPermissionOnce() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val granted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
        if (granted) return
        // The asked flag is written before the request is launched. Any later call returns early,
        // even if the user dismissed the dialog without choosing.
        val prefs = getSharedPreferences("torvovia_ui", Context.MODE_PRIVATE)
        if (prefs.getBoolean("notification_permission_asked", false)) return
        prefs.edit().putBoolean("notification_permission_asked", true).apply()
        notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun isSystemDark(): Boolean =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    companion object {
        /** An optional route of ui.Routes to open above the home screen. */
        const val EXTRA_ROUTE = "route"
    }
}
