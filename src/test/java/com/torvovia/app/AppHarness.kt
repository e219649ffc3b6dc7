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
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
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

    /** Runs the main looper and lets the IO threads (Room, DataStore) finish their work. */
    fun settle(rounds: Int = 30) = repeat(rounds) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The texts of every window of the app: the activity, then its sheets and dialogs. */
    fun texts(activity: MainActivity): List<String> {
        val out = ArrayList<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach(::walk)
        }
        roots(activity).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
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
        fun buttons(node: SemanticsNode): List<SemanticsNode> =
            listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }) + node.children.flatMap(::buttons)
        buttons(roots(activity).last().semanticsOwner.unmergedRootSemanticsNode).last().config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    private fun <T : Function<Boolean>> act(
        activity: MainActivity, label: String, key: SemanticsPropertyKey<AccessibilityAction<T>>, run: (AccessibilityAction<T>) -> Unit,
    ) {
        fun find(node: SemanticsNode): SemanticsNode? {
            val shown = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
            if (shown.any { it == label }) return node
            return node.children.firstNotNullOfOrNull(::find)
        }
        var node: SemanticsNode? = roots(activity).reversed()
            .firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) } ?: error("no \"$label\" on screen: ${texts(activity)}")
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
