/*
 * Checks AnalyticsManager end to end. Events for a signed-in user reach the stub with that user's
 * id and a shared session id. After logout, events are sent anonymously under a new session.
 */
package com.dravera.core.manager

import com.dravera.ui.PritafenUIKit
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = TestBackend.stub.analyticsEvents

    /**
     * Waits until an event with this name has arrived, then returns the last match in the list, so
     * an earlier event with the same name doesn't stand in for this one.
     */
    private fun sent(name: String): Map<String, Any?> {
        TestBackend.await { events.any { it["event_name"] == name } }
        return events.last { it["event_name"] == name }
    }

    @Test
    fun eventsReachTheStandInForTheSignedInUserAndLogoutStartsAnAnonymousSession() {
        val user = TestBackend.signIn(app)
        PritafenUIKit.init(app, "Pritafen", analyticsApiKey = "key")
        val analytics = AnalyticsManager.getInstance(app)
        analytics.logEvent("chat_opened")
        analytics.logScreenView("Settings")
        val opened = sent("chat_opened")
        val screen = sent("screen_view")
        assertEquals(user.id, opened["user_id"])
        assertEquals(opened["session_id"], screen["session_id"])
        // A screen view arrives as a screen_view event whose event_params hold only the screen
        // name.
        assertEquals(mapOf("screen_name" to "Settings"), screen["event_params"])

        analytics.logout()
        analytics.logEvent("after_logout")
        val anonymous = sent("after_logout")
        assertNull(anonymous["user_id"])
        assertNotEquals(opened["session_id"], anonymous["session_id"])
    }
}
