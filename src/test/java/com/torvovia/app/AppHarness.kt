/*
 * Test helper: launches MainActivity under Robolectric the way Android would (the Application from
 * the manifest, then create, start and resume), lets the background work and the Compose frames
 * run, and reads the texts that the Compose UI shows.
 */
package com.torvovia.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.torvovia.app.core.data.DatasetSeeder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

object AppHarness {
    fun launch(route: String? = null): ActivityController<MainActivity> {
        val intent = Intent(Intent.ACTION_MAIN)
        if (!route.isNullOrBlank()) intent.putExtra(MainActivity.EXTRA_ROUTE, route)
        // Frames then come only as the clock moves, so the infinite animations cannot spin idle().
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return controller
    }

    /** Waits until TorvoViaApp has seeded the events in the background, as it does on each fresh start. */
    fun awaitSeeding() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("torvovia_dataset", 0)
        while (prefs.getInt("events_version", 0) < DatasetSeeder.VERSION) Thread.sleep(20)
    }

    /** Runs the main looper and lets the IO threads (Room, DataStore) finish their work. */
    fun settle(rounds: Int = 30) = repeat(rounds) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The texts of every window of the app: the activity, then its sheets and dialogs. */
    fun texts(activity: MainActivity): List<String> = roots(activity).flatMap { it.nodes() }.flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    /** The semantics nodes of [this] root, in tree order. */
    private fun RootForTest.nodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(semanticsOwner.unmergedRootSemanticsNode)
    }

    /** The Compose roots of all windows; lazy lists compose their rows while measuring, so each is laid out first. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun roots(activity: MainActivity): List<RootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun Context.owner(): Context = if (this is ContextWrapper && this !is Activity) baseContext.owner() else this
        return (listOf(activity.window.decorView) + views.filterIsInstance<View>()
            .filter { it !== activity.window.decorView && it.context.owner() === activity })
            .mapNotNull { findCompose(it) }.onEach { it.measureAndLayoutForTest() }
    }

    /** Clicks the nearest clickable around the first node that shows [label]. */
    fun click(activity: MainActivity, label: String) = act(activity, label, SemanticsActions.OnClick) { it.action?.invoke() }

    /** Types [value] into the text field that shows [label] (its placeholder, label or text). */
    fun enter(activity: MainActivity, label: String, value: String) =
        act(activity, label, SemanticsActions.SetText) { it.action?.invoke(AnnotatedString(value)) }

    /** Clicks the last button of the topmost window, such as a dialog's confirm button that shows no text. */
    fun clickLastButton(activity: MainActivity) {
        roots(activity).last().nodes().last { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            .config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    private fun <T : Function<Boolean>> act(
        activity: MainActivity, label: String, key: SemanticsPropertyKey<AccessibilityAction<T>>, run: (AccessibilityAction<T>) -> Unit,
    ) {
        fun shows(node: SemanticsNode) = label in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        var node: SemanticsNode? = roots(activity).reversed()
            .firstNotNullOfOrNull { root -> root.nodes().firstOrNull(::shows) } ?: error("no \"$label\" on screen: ${texts(activity)}")
        while (node != null && key !in node.config) node = node.parent
        run(node?.config?.get(key) ?: error("nothing to act on at \"$label\""))
        settle()
    }

    fun screenshot(activity: MainActivity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun findCompose(view: View): RootForTest? {
        if (view is RootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findCompose(view.getChildAt(i))?.let { return it }
        return null
    }
}
