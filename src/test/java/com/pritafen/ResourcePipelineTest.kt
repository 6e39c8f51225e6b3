/*
 * Checks under Robolectric that the app's resources resolve. The application class is
 * MainApplication, the main layout inflates with its fragment container, and a string reads the
 * same through both R classes.
 */
package com.pritafen

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcePipelineTest {
    @Test
    fun appLayoutInflatesAndStringsResolveThroughEveryRPackage() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MainApplication::class.java, app.javaClass)
        val root = LayoutInflater.from(app).inflate(R.layout.activity_main, null)
        assertNotNull(root.findViewById<FrameLayout>(R.id.main_fragment_container_view))
        // The resolved strings are compared, not the resource ids, so only the text has to match.
        assertEquals(app.getString(R.string.invalid_client_id), app.getString(com.dravera.ui.R.string.invalid_client_id))
        assertEquals("Pritafen", app.getString(R.string.app_name))
    }
}
