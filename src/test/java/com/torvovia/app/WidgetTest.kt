/*
 * Robolectric tests check that three home-screen widgets show today's Jalali date. The clock
 * widget is driven through the shadow AppWidgetManager, and its date view is read by id. The two
 * Glance widgets are composed into RemoteViews, inflated, and flattened into their visible
 * strings. Each expected value comes from CalendarText formatting of the shared today value.
 */
package com.torvovia.app

import android.appwidget.AppWidgetManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.compose
import com.torvovia.app.core.calendar.CalendarText
import com.torvovia.app.core.calendar.JalaliCalendar
import com.torvovia.app.widget.ClockWidgetProvider
import com.torvovia.app.widget.DateWidget
import com.torvovia.app.widget.MonthWidget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val today = JalaliCalendar.fromGregorian(LocalDate.now())

    /**
     * Walks the tree depth-first in child order, so one list holds every TextView string; views
     * that are neither text nor containers add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @OptIn(ExperimentalGlanceApi::class)
    private fun render(widget: GlanceAppWidget): List<String> = runBlocking {
        // A fixed size keeps the rendered layout the same whatever the test device reports.
        val views = widget.compose(app, size = DpSize(300.dp, 300.dp))
        // Inflates the RemoteViews into real views under a throwaway FrameLayout so their text can
        // be read.
        texts(views.apply(app, FrameLayout(app)))
    }

    @Test
    fun clockWidgetShowsTodayWhenUpdated() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Registers a widget instance first so updateAll has an id to push views to.
        val id = widgets.createWidget(ClockWidgetProvider::class.java, R.layout.widget_clock)
        ClockWidgetProvider.updateAll(app)
        val view = widgets.getViewFor(id)
        assertEquals(CalendarText.formatJalali(today), view.findViewById<TextView>(R.id.widget_clock_date)!!.text.toString())
    }

    @Test
    fun dateWidgetShowsToday() {
        val shown = render(DateWidget()).joinToString(" ")
        assertTrue(shown, shown.contains(CalendarText.toPersianDigits(today.day)))
        assertTrue(shown, shown.contains(CalendarText.jalaliMonthName(today.month)))
    }

    @Test
    fun monthWidgetShowsTheMonthGrid() {
        val shown = render(MonthWidget())
        assertTrue(shown.toString(), shown.any { it.contains(CalendarText.jalaliMonthName(today.month)) })
        val days = JalaliCalendar.daysInMonth(today.year, today.month)
        // Uses exact list membership, unlike the substring check above. A 31-day month needs 31
        // separate day texts.
        assertTrue(shown.toString(), (1..days).all { CalendarText.toPersianDigits(it) in shown })
    }
}
