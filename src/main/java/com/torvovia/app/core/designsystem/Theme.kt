/*
 * Builds the app's Material 3 theme from two user settings: whether to render dark and which
 * accent family to use. TorvoViaTheme turns the mode into a boolean and maps the accent to an
 * AccentPalette through paletteFor. It then passes that palette to lightScheme or darkScheme,
 * where the palette supplies only primary and primaryContainer and every other role comes from
 * fixed RcColors values or hard-coded colours. Typography and shapes are module-level values
 * shared by every call, and LocalRcDimens is provided around MaterialTheme so content can read an
 * RcDimens instance through it.
 */
package com.torvovia.app.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvovia.app.R
import com.torvovia.app.core.settings.AccentTheme
import com.torvovia.app.core.settings.ThemeMode

/**
 * Every style in RcTypography asks for Normal, Medium or Bold, and each of those weights has its
 * own font resource here.
 */
val Vazirmatn = FontFamily(
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_medium, FontWeight.Medium),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
)

/**
 * Roles not listed here, such as bodySmall or titleSmall, keep the Material defaults and so do not
 * use Vazirmatn. Line heights are generous relative to size; for example, bodyLarge is 15sp text
 * on a 26sp line, about 1.73 times.
 */
private val RcTypography = Typography(
    displayLarge = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Bold, fontSize = 46.sp, lineHeight = 56.sp),
    displayMedium = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Bold, fontSize = 34.sp, lineHeight = 44.sp),
    headlineMedium = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Bold, fontSize = 24.sp, lineHeight = 34.sp),
    titleLarge = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Bold, fontSize = 19.sp, lineHeight = 28.sp),
    titleMedium = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 26.sp),
    bodyLarge = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Normal, fontSize = 15.sp, lineHeight = 26.sp),
    bodyMedium = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Normal, fontSize = 13.5.sp, lineHeight = 22.sp),
    labelLarge = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Medium, fontSize = 13.sp, lineHeight = 20.sp),
    labelSmall = TextStyle(fontFamily = Vazirmatn, fontWeight = FontWeight.Medium, fontSize = 11.sp, lineHeight = 16.sp),
)

/**
 * Corner radii grow from 8dp for extraSmall to 34dp for extraLarge, so a component picking a
 * larger shape slot gets a rounder outline.
 */
private val RcShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(18.dp),
    large = RoundedCornerShape(26.dp),
    extraLarge = RoundedCornerShape(34.dp),
)

/**
 * Code reading this outside TorvoViaTheme still gets a default RcDimens built by this lambda.
 * Because the local is static, changing the provided value recomposes the whole subtree below the
 * provider.
 */
val LocalRcDimens = staticCompositionLocalOf { RcDimens() }

/**
 * One accent family, as colours for the light and the dark theme.
 */
internal data class AccentPalette(
    /** Primary accent on the light theme. */
    val light: Color,

    /** Primary container colour on the light theme. */
    val lightContainer: Color,

    /** Primary accent on the dark theme. */
    val dark: Color,

    /** Primary container colour on the dark theme. */
    val darkContainer: Color,
)

/**
 * Only primary and primaryContainer depend on the palette. The error role reuses RcColors.holiday,
 * so error states share the holiday colour on the light theme.
 */
private fun lightScheme(palette: AccentPalette) = lightColorScheme(
    primary = palette.light,
    onPrimary = RcColors.paper,
    primaryContainer = palette.lightContainer,
    onPrimaryContainer = RcColors.ink,
    secondary = RcColors.mutedText,
    onSecondary = RcColors.paper,
    background = RcColors.paper,
    onBackground = RcColors.ink,
    surface = RcColors.paper,
    onSurface = RcColors.ink,
    surfaceVariant = RcColors.mist,
    onSurfaceVariant = RcColors.mutedText,
    error = RcColors.holiday,
    outline = RcColors.line,
    outlineVariant = RcColors.line,
)

/**
 * Text roles on the dark theme use a fixed near-white colour instead of an RcColors value, and
 * error uses its own lighter colour.
 */
private fun darkScheme(palette: AccentPalette) = darkColorScheme(
    primary = palette.dark,
    onPrimary = RcColors.night,
    primaryContainer = palette.darkContainer,
    onPrimaryContainer = Color(0xFFF5F5F7),
    secondary = RcColors.nightMuted,
    onSecondary = RcColors.night,
    background = RcColors.night,
    onBackground = Color(0xFFF5F5F7),
    surface = RcColors.night,
    onSurface = Color(0xFFF5F5F7),
    surfaceVariant = RcColors.nightSurface,
    onSurfaceVariant = RcColors.nightMuted,
    error = Color(0xFFFF8A80),
    outline = RcColors.nightLine,
    outlineVariant = RcColors.nightLine,
)

/** The accent a user picks, resolved into its light- and dark-theme pairs. */
internal fun paletteFor(theme: AccentTheme): AccentPalette = when (theme) {
    /**
     * With MONO on the light theme, primary is RcColors.ink, the same colour as onBackground, so
     * accented elements match body text. The when is an expression over the enum, so a new
     * AccentTheme value will not compile until it gets a branch here.
     */
    AccentTheme.MONO -> AccentPalette(
        light = RcColors.ink,
        lightContainer = RcColors.mist,
        dark = Color(0xFFF5F5F7),
        darkContainer = RcColors.nightSurface,
    )
    AccentTheme.EMERALD -> AccentPalette(
        light = Color(0xFF0F6B54),
        lightContainer = Color(0xFFE1F3EC),
        dark = Color(0xFF63D6B0),
        darkContainer = Color(0xFF0E2F27),
    )
    AccentTheme.OCEAN -> AccentPalette(
        light = Color(0xFF1D4ED8),
        lightContainer = Color(0xFFE5ECFF),
        dark = Color(0xFF90B4FF),
        darkContainer = Color(0xFF14223D),
    )
    AccentTheme.AMBER -> AccentPalette(
        light = Color(0xFF8A5200),
        lightContainer = Color(0xFFFBEFDA),
        dark = Color(0xFFF2C078),
        darkContainer = Color(0xFF322410),
    )
    AccentTheme.ROSE -> AccentPalette(
        light = Color(0xFFAE2457),
        lightContainer = Color(0xFFFCE6EC),
        dark = Color(0xFFFF9AB8),
        darkContainer = Color(0xFF36121E),
    )
    AccentTheme.VIOLET -> AccentPalette(
        light = Color(0xFF5540BE),
        lightContainer = Color(0xFFECE7FF),
        dark = Color(0xFFC2AEFF),
        darkContainer = Color(0xFF211942),
    )
}

/**
 * @param themeMode light, dark, or following the system setting.
 * @param accentTheme the accent family the colour scheme is built from.
 */
@Composable
fun TorvoViaTheme(
    themeMode: ThemeMode,
    accentTheme: AccentTheme = AccentTheme.MONO,
    content: @Composable () -> Unit,
) {
    // Only SYSTEM reads isSystemInDarkTheme, which is composable, so the theme recomposes when the
    // system setting changes. LIGHT and DARK ignore the system entirely.
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val palette = paletteFor(accentTheme)
    // The provided RcDimens is built the same way as the local's fallback.
    CompositionLocalProvider(LocalRcDimens provides RcDimens()) {
        val scheme = if (dark) darkScheme(palette) else lightScheme(palette)
        // The content lambda runs inside both the dimension provider and MaterialTheme, so it sees
        // the chosen scheme, RcShapes and RcTypography together.
        MaterialTheme(colorScheme = scheme, shapes = RcShapes, typography = RcTypography, content = content)
    }
}
