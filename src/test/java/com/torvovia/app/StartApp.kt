/*
 * The start command: `mvn -B test -Dtest=StartApp [-Droute=<a Routes value>]`. Opens the app on
 * the home screen (or on the given route above it), saves target/screen.png and prints the texts
 * on screen.
 */
package com.torvovia.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = AppHarness.launch(System.getProperty("route")).get()
        val file = File(System.getProperty("screenshot") ?: "target/screen.png")
        AppHarness.screenshot(activity, file)
        println("Screenshot: ${file.absolutePath}")
        println("Texts on screen:")
        AppHarness.texts(activity).forEach { println("  $it") }
    }
}
