package com.pritafen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README: mvn -B test -Dtest=AppStart): the backend stand-in on this machine, then the app as Android starts it
 * (MainApplication from the manifest, then the launcher MainActivity and the screen it opens). Prints the texts on the screen
 * and writes target/start-screen.png. The user's cieHost setting points the app at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Backend stand-in on https://${TestBackend.stub.host}")
        TestBackend.newUser(app)
        var screen: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(screen).nextStartedActivity?.let {
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
        }
        // 5 s of the screen's clock: the landing page fades its texts in
        repeat(50) { TestBackend.await { true } }
        println("Screen: ${screen.javaClass.name}")
        screenTexts(screen.window.decorView).forEach { println("  | $it") }
        val decor = screen.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${png.absolutePath}")
    }

    private fun screenTexts(view: View): List<String> = when {
        !view.isShown || view.alpha == 0f -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
