/*
 * Follows a mood push from arrival to dismissal. A data message with a routes JSON array posts one
 * notification. The service PendingIntent it registered is fetched and run through
 * MoodInputService, which records a MOOD_GOOD check-in on the stub and replaces the notification
 * with the response, carrying one OK action. Running that action's intent clears the notification.
 */
package com.dravera.ui.service

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoodInputTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun moodButtonSendsCheckInAndItsResponseNotificationClears() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val shade = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val user = TestBackend.signIn(app)
        // Each route pairs a button with a payload, a response text and follow-up routes; the test
        // goes on to trigger the MOOD_GOOD route.
        val routes = """[{"button":"🙂","payload":"MOOD_GOOD","response_text":"Glad to hear","response_routes":[{"text":"OK","payload":null}]},
            {"button":"😔","payload":"MOOD_LOW","response_text":"Sorry","response_routes":[{"text":"Talk","payload":"TALK"}]}]"""
        Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm").setData(mapOf("title" to "How are you?", "text" to "Tap a mood", "routes" to routes)).build())
        assertEquals(1, shade.allNotifications.size)

        // FLAG_NO_CREATE only returns a PendingIntent that already exists, here the one with
        // request code 0 that the notification registered and that leads to MOOD_GOOD.
        val button = PendingIntent.getService(app, 0, Intent(app, MoodInputService::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        // startCommand runs the service's onStartCommand with the saved intent, as tapping the
        // button would.
        Robolectric.buildService(MoodInputService::class.java, shadowOf(button).savedIntent).create().startCommand(0, 1)
        TestBackend.await { TestBackend.stub.checkIns.any { it["userId"] == user.id && it["moodMessage"] == "MOOD_GOOD" } }
        // The response replaces the original notification: exactly one remains, with exactly one
        // action, titled OK.
        TestBackend.await { shade.allNotifications.singleOrNull()?.actions?.singleOrNull()?.title == "OK" }

        val clear = shadowOf(shade.allNotifications.single().actions[0].actionIntent)
        // The OK action targets the service, and starting it with the saved intent removes the
        // notification from the shade.
        assertTrue(clear.isServiceIntent)
        Robolectric.buildService(MoodInputService::class.java, clear.savedIntent).create().startCommand(0, 2)
        TestBackend.await { shade.allNotifications.isEmpty() }
    }
}
