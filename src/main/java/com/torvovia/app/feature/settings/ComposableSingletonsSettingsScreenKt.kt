/*
 * Holds prebuilt composable lambdas for the settings screen: short text slots passed into
 * SettingRow, an about card that stacks five labeled rows above a muted note, and the texts of a
 * restore confirmation dialog. Each lambda is an object-level val, so it is created once and the
 * same instance is reused on every recomposition.
 */
package com.torvovia.app.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.torvovia.app.core.designsystem.SettingRow

object ComposableSingletonsSettingsScreenKt {

    internal val appTitle: @Composable () -> Unit = { Text("R CALENDAR") }

    internal val appVersion: @Composable () -> Unit = { Text("1.1.0") }

    internal val appStatus: @Composable () -> Unit = { Text("کاملاً آفلاین") }

    internal val appPermissions: @Composable () -> Unit = { Text("اعلان، آلارم، بوت") }

    internal val appDeveloper: @Composable () -> Unit = { Text("سارا نمونه") }

    /**
     * Rows render in declaration order; the 6dp spacer separates them from the note, whose
     * onSurfaceVariant color marks it as secondary text.
     */
    internal val aboutCard: @Composable ColumnScope.() -> Unit = {
        SettingRow("نام", null, appTitle)
        SettingRow("نسخه", null, appVersion)
        SettingRow("حالت", null, appStatus)
        SettingRow("مجوزها", null, appPermissions)
        SettingRow("سازنده", null, appDeveloper)
        Spacer(Modifier.height(6.dp))
        Text(
            "این برنامه هیچ اتصال اینترنتی، حساب کاربری یا تحلیلی ندارد و داده‌های شما از دستگاه خارج نمی‌شود.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * The RowScope receiver matches the content-lambda type of Material3 buttons.
     */
    internal val restoreButton: @Composable RowScope.() -> Unit = { Text("بازیابی") }

    internal val cancelButton: @Composable RowScope.() -> Unit = { Text("انصراف") }

    internal val restoreQuestion: @Composable () -> Unit = { Text("بازیابی پشتیبان؟") }

    /**
     * The embedded newline forces a line break inside the dialog body text.
     */
    internal val restoreDescription: @Composable () -> Unit = {
        Text(
            "یادداشت‌ها، چک‌لیست‌ها، روزشمارها و رویدادهای فعلی با محتوای فایل پشتیبان\nجایگزین می‌شوند. این کار قابل بازگشت نیست.",
        )
    }
}
