/*
 * Draws a looping overlay of falling seasonal particles on a Canvas, plus string-key conversion
 * for Season. The overlay returns before creating any state when effects are off, reduced motion
 * is on or performance mode is on. Otherwise it builds a fixed set of particles from a per-season
 * seed and remembers them per season. A 26-second linear transition drives a shared progress
 * value. Each frame maps that progress to every particle's position, sway and angle, then
 * drawParticle picks the shape for the season.
 */
package com.torvovia.app.ui.effects

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.torvovia.app.core.calendar.Season
import com.torvovia.app.core.settings.AppSettings
import com.torvovia.app.core.settings.EffectsMode
import kotlin.math.sin
import kotlin.random.Random

/**
 * Pairs with toSeasonOrNull, so each Season survives a round trip through its key.
 */
fun Season.toKey(): String = when (this) {
    Season.SPRING -> "spring"
    Season.SUMMER -> "summer"
    Season.AUTUMN -> "autumn"
    Season.WINTER -> "winter"
}

/**
 * Matching is exact and case-sensitive: "Spring" or an empty string yields null.
 */
fun String.toSeasonOrNull(): Season? = when (this) {
    "spring" -> Season.SPRING
    "summer" -> Season.SUMMER
    "autumn" -> Season.AUTUMN
    "winter" -> Season.WINTER
    else -> null
}

/**
 * Lekki overlay sezonowy - cząstki rysowane na Canvas.
 * Respektuje EffectsMode/reducedMotion/performanceMode.
 */
@Composable
fun SeasonalEffectsOverlay(
    season: Season,
    settings: AppSettings,
    modifier: Modifier = Modifier
) {
    val mode = settings.effectsMode
    // These returns come before any remember or transition, so a disabled overlay emits nothing
    // and runs no animation.
    if (mode == EffectsMode.OFF) return
    if (settings.reducedMotion) return
    // W trybie wydajności pomijamy cykliczną animację cząstek.
    if (settings.performanceMode) return
    // The palette size is handed to createParticles so every colorIndex falls inside this same
    // palette.
    val colors = paletteFor(season)
    // Keyed on season: recompositions reuse the list, and a season change rebuilds it from that
    // season's fixed seed.
    val particles = remember(season) {
        createParticles(season, paletteSize = colors.size)
    }
    // progress rises linearly from 0 to 1 over 26,000 ms and then restarts.
    val transition = rememberInfiniteTransition(label = "season")
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(26_000, easing = LinearEasing)),
        label = "drift"
    )
    val density = LocalDensity.current
    // Particle sizes and sway amplitudes are stored in dp; this factor turns them into pixels.
    val dpToPx = with(density) { 1.dp.toPx() }
    Canvas(modifier = modifier, onDraw = {
        val w = size.width
        val h = size.height
        if (w <= 0f || h <= 0f) return@Canvas
        particles.forEach { p ->
            val t = (p.offset + progress.value * p.speed) % 1.15f
            // t is the particle's cycle position, (offset + progress * speed) % 1.15. For example,
            // offset 1.0, speed 0.5 and progress 0.4 give 1.2 % 1.15 = 0.05. The y value runs from
            // -0.05h at t = 0 to 1.215h at t = 1.15, so a particle wraps around while it is above
            // or below the canvas.
            val y = (t * h * 1.1f) - h * 0.05f
            // The horizontal wobble is a sine of the cycle position plus the particle's own phase.
            // Its amplitude is sway dp, which ranges from 10 to 36.
            val swayPx = sin((6.283f * t + p.phase) * 1.6f) * p.sway * dpToPx
            val x = p.x * w + swayPx
            // Obrót: każda cząstka ma własny kąt początkowy i prędkość spinu.
            val angleDeg = (t * 360f + p.phase * 57.3f) * p.spin
            // The modulo keeps the index in range even if the list is shorter than the one the
            // particle was created with.
            val color = colors[p.colorIndex % colors.size].copy(alpha = p.alpha)
            val radius = p.size * dpToPx
            drawParticle(season, Offset(x, y), radius, angleDeg, color)
        }
    })
}

/**
 * Rysuje pojedynczą cząstkę w określonej formie dla sezonu:
 *  - spring: płatek (elipsa) zamiast koła,
 *  - summer: ziarenko piasku (kula z aureolą),
 *  - autumn: liść (owal z żyłką środkową),
 *  - winter: śnieżynka (6 ramion).
 * Obrót angleDeg stosowany jest wokół środka cząstki (poza latem).
 */
private fun DrawScope.drawParticle(
    season: Season,
    center: Offset,
    radius: Float,
    angleDeg: Float,
    color: Color
) {
    // Spring, autumn and winter shapes are rotated about their own center. Summer ignores
    // angleDeg.
    when (season) {
        Season.SPRING -> {
            // Płatek: owal + drugi, bardziej przezroczysty owal.
            withTransform({ rotate(angleDeg, pivot = center) }) {
                // The main petal is radius wide and 2.1 × radius tall, centered on the particle.
                drawOval(
                    color = color,
                    topLeft = Offset(center.x - radius * 0.5f, center.y - radius * 1.05f),
                    size = Size(radius * 1.0f, radius * 2.1f)
                )
                // The second petal is shifted right and down, spanning x from -0.1r to +0.8r and y
                // from -0.25r to +1.25r around the center. It uses 70% of the alpha.
                drawOval(
                    color = color.copy(alpha = color.alpha * 0.7f),
                    topLeft = Offset(center.x - radius * 0.1f, center.y - radius * 0.25f),
                    size = Size(radius * 0.9f, radius * 1.5f)
                )
            }
        }
        Season.SUMMER -> {
            // Ziarenko piasku: jasna kula + delikatna aureola.
            drawCircle(color = color.copy(alpha = color.alpha * 0.45f), radius = radius * 1.6f, center = center)
            drawCircle(color = color, radius = radius * 0.75f, center = center)
        }
        Season.AUTUMN -> {
            // Liść: owal + żyłka środkowa.
            withTransform({ rotate(angleDeg, pivot = center) }) {
                // The leaf is 1.7r wide and 1.1r tall. Its vein uses 1.5 × alpha capped at 0.85
                // (0.4 becomes 0.6) and runs slightly past the leaf's right edge.
                drawOval(
                    color = color,
                    topLeft = Offset(center.x - radius * 0.85f, center.y - radius * 0.55f),
                    size = Size(radius * 1.7f, radius * 1.1f)
                )
                // Żyłka.
                drawLine(
                    color = color.copy(alpha = (color.alpha * 1.5f).coerceAtMost(0.85f)),
                    start = Offset(center.x - radius * 0.85f, center.y),
                    end = Offset(center.x + radius * 0.9f, center.y),
                    strokeWidth = radius * 0.16f,
                    cap = StrokeCap.Round
                )
            }
        }
        Season.WINTER -> {
            // Śnieżynka: 3 linie + kropka w środku.
            withTransform({ rotate(angleDeg, pivot = center) }) {
                // Three lines through the center at 0°, 60° and 120°, each reaching radius to both
                // sides, form six arms.
                repeat(3) { i ->
                    val a = Math.toRadians((i * 60).toDouble())
                    val dx = (radius * kotlin.math.cos(a)).toFloat()
                    val dy = (radius * kotlin.math.sin(a)).toFloat()
                    drawLine(
                        color = color,
                        start = Offset(center.x - dx, center.y - dy),
                        end = Offset(center.x + dx, center.y + dy),
                        strokeWidth = radius * 0.34f,
                        cap = StrokeCap.Round
                    )
                }
                drawCircle(color = color, radius = radius * 0.3f, center = center)
            }
        }
    }
}

/**
 * x is a fraction of the canvas width. offset and speed are in units of the 1.15-long cycle. size
 * and sway are in dp, and phase is in radians.
 */
private data class Particle(
    val x: Float,
    val offset: Float,
    val size: Float,
    val speed: Float,
    val phase: Float,
    val sway: Float,
    /** Mnożnik obrotu cząstki (0 = brak obrotu). */
    val spin: Float,
    val alpha: Float,
    /** Indeks koloru z palety sezonu. */
    val colorIndex: Int
)

private fun createParticles(season: Season, paletteSize: Int): List<Particle> {
    /**
     * A fixed seed per season repeats the same sequence, so the layout is identical on every run.
     */
    val rng = Random(season.ordinal * 7919 + 13)
    val n = when (season) {
        Season.SPRING -> 14
        Season.SUMMER -> 12
        Season.AUTUMN -> 12
        Season.WINTER -> 24
    }
    /**
     * Particles draw from the generator in a fixed order, so reordering or adding a draw changes
     * every particle after it. Summer particles skip the spin draw and get spin 0.
     */
    return List(n) { i ->
        val x = rng.nextFloat()
        // Offsets span the whole 1.15 cycle, so particles start spread over the full height.
        val offset = rng.nextFloat() * 1.15f
        // Speed ranges from 0.22 to 0.72 cycles per 26-second loop.
        val speed = 0.22f + rng.nextFloat() * 0.5f
        val size = when (season) {
            Season.SPRING -> 5f + rng.nextFloat() * 4f
            Season.SUMMER -> 3f + rng.nextFloat() * 3f
            Season.AUTUMN -> 6f + rng.nextFloat() * 5f
            Season.WINTER -> 5f + rng.nextFloat() * 4f
        }
        val sway = 10f + rng.nextFloat() * 26f
        val phase = rng.nextFloat() * 6.28f
        // Alfa zależna od sezonu.
        val alpha = when (season) {
            Season.SPRING -> 0.2f + rng.nextFloat() * 0.2f
            Season.SUMMER -> 0.18f + rng.nextFloat() * 0.2f
            Season.AUTUMN -> 0.22f + rng.nextFloat() * 0.22f
            Season.WINTER -> 0.25f + rng.nextFloat() * 0.25f
        }
        // Letnie ziarenka się nie obracają.
        val spin = if (season == Season.SUMMER) 0f else (0.4f + rng.nextFloat() * 1.0f)
        // Clamping to at least 1 keeps nextInt from receiving 0, which would throw.
        val colorIndex = rng.nextInt(paletteSize.coerceAtLeast(1))
        Particle(x, offset, size, speed, phase, sway, spin, alpha, colorIndex)
    }
}

/**
 * Every color is fully opaque. The per-particle alpha replaces it at draw time.
 */
private fun paletteFor(season: Season): List<Color> = when (season) {
    Season.SPRING -> listOf(
        Color(0xFFE4809F),
        Color(0xFFC9DCAE),
        Color(0xFFF0DCA0),
        Color(0xFFD9A6C4)
    )
    Season.SUMMER -> listOf(
        Color(0xFFE9A94F),
        Color(0xFFF2D9A0),
        Color(0xFFEFA85F)
    )
    Season.AUTUMN -> listOf(
        Color(0xFFB96A38),
        Color(0xFFCFA04D),
        Color(0xFF8C5535),
        Color(0xFFA2542F)
    )
    Season.WINTER -> listOf(
        Color(0xFFB6CCDD),
        Color(0xFFD9E4EC),
        Color(0xFFA3BCD0)
    )
}
