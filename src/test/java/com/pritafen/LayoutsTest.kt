/*
 * Inflates every file under src/main/res/layout with the app theme and, where a generated binding
 * class exists and is not a data binding class, calls its static bind on the inflated view.
 * Failures are collected per layout and compared to an empty string, so one run reports every
 * broken layout. The second test picks the layouts whose XML carries the data binding root tag and
 * checks that DataBindingUtil.bind returns the matching generated class.
 */
package com.pritafen

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val context = ContextThemeWrapper(app, R.style.AppTheme)
    /**
     * A relative path, so the tests must run with the module directory as the working directory.
     */
    private val layouts = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()

    private fun inflate(name: String): View {
        val id = app.resources.getIdentifier(name, "layout", app.packageName)
        // A throwaway FrameLayout parent with attachToRoot false lets the root's layout params
        // resolve without attaching the view.
        return LayoutInflater.from(context).inflate(id, FrameLayout(context), false)
    }

    private fun bindingClass(name: String): Class<*>? = try {
        // The layout name maps to a binding class name: activity_main becomes
        // com.pritafen.databinding.ActivityMainBinding. Null means no class exists.
        Class.forName("com.pritafen.databinding." + name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding")
    } catch (e: ClassNotFoundException) { null }

    @Test
    fun everyLayoutInflatesAndSatisfiesItsViewBinding() {
        val failures = layouts.mapNotNull { name ->
            try {
                val view = inflate(name)
                val binding = bindingClass(name)
                // Data binding classes are skipped here and checked by
                // dataBindingBindsEachMappedLayout.
                if (binding != null && !ViewDataBinding::class.java.isAssignableFrom(binding)) {
                    assertNotNull(binding.getMethod("bind", View::class.java).invoke(null, view) as ViewBinding)
                }
                null
            } catch (e: Throwable) { "$name: ${(e.cause ?: e)}" }
        }
        assertEquals("", failures.joinToString("\n"))
    }

    @Test
    fun dataBindingBindsEachMappedLayout() {
        // A root tag of "layout/<name>_0" marks a layout that data binding processed.
        val mapped = layouts.filter { File("src/main/res/layout/$it.xml").readText().contains("android:tag=\"layout/${it}_0\"") }
        // Exactly 23 layouts must carry the tag, so adding or removing one needs this count
        // changed.
        assertEquals(23, mapped.size)
        for (name in mapped) {
            val binding = DataBindingUtil.bind<ViewDataBinding>(inflate(name))
            assertTrue(name, bindingClass(name)!!.isInstance(binding))
        }
    }
}
