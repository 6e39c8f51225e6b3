/*
 * Drives the push path under Robolectric, from token registration to the notification's actions. A
 * signed-in user's new token must show up in the stub's push registrations. A data-only message
 * must then become exactly one notification. Its snooze action is replayed into
 * SnoozeBackgroundService, which must send the snooze payload as an outgoing message and clear the
 * shade. Its content intent is replayed into MainActivity, whose ChatFragment must list the pushed
 * text as incoming.
 */
package com.dravera.ui.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.dravera.ui.chat.ChatFragment
import com.google.firebase.messaging.RemoteMessage
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val stub = TestBackend.stub
    /**
     * A getter, so each read fetches the shadow of the NotificationManager afresh instead of
     * holding one from construction.
     */
    private val shade get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val service by lazy { Robolectric.buildService(PushMessagingService::class.java).create().get() }

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    private fun push(vararg data: Pair<String, String>): Notification {
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(*data)).build())
        // single() fails unless exactly one notification is posted, so the shade must be empty
        // before each push.
        return shade.allNotifications.single()
    }

    private fun run(serviceClass: Class<out android.app.Service>, intent: Intent) =
        Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1)

    @Test
    fun pushMessageToNotificationToChatAndSnooze() {
        val user = TestBackend.signIn(app)
        service.onNewToken("token-1")
        // The registration matches on the user id plus the token appearing as any of its values.
        TestBackend.await { stub.pushRegistrations.any { it["userId"] == user.id && it.containsValue("token-1") } }

        // Reply buttons in order: the titles become action labels, and the first payload is what
        // the snooze path must send.
        val replies = """[{"title":"Later","payload":"snooze"},{"title":"Tell me","payload":"MORE"}]"""
        val n = push("title" to "Hello", "message" to "Time for a check-in", "text" to "How was your day?", "replies" to replies)
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Later", "Tell me"), n.actions.map { it.title.toString() })

        // actions[0] is the "Later" button, and its PendingIntent must start a service rather than
        // an activity.
        val snooze = shadowOf(n.actions[0].actionIntent)
        assertTrue(snooze.isServiceIntent)
        run(SnoozeBackgroundService::class.java, snooze.savedIntent)
        TestBackend.await { stub.messages.any { it["userId"] == user.id && it["outgoing"] == true && it["text"] == "snooze" } }
        TestBackend.await { shade.allNotifications.isEmpty() }

        // The content intent is read from the same Notification object after the shade was
        // cleared, since the object still carries the PendingIntent.
        val opened = shadowOf(n.contentIntent).savedIntent
        val activity = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
        TestBackend.await { chat.chatMessages.any { !it.outgoing && it.text == "How was your day?" } }
    }
}
