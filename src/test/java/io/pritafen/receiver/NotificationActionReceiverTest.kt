/*
 * Checks both outcomes of NotificationActionReceiver. A "snooze" payload starts
 * SnoozeBackgroundService; any other payload opens MainActivity with that payload passed on as an
 * extra.
 */
package io.pritafen.receiver

import android.content.Intent
import com.dravera.ui.service.SnoozeBackgroundService
import com.pritafen.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationActionReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun notificationActionReceiverSnoozesInServiceAndOpensChatOtherwise() {
        val receiver = NotificationActionReceiver()
        // The receiver is called directly with the action and the payload extra; no broadcast is
        // sent.
        receiver.onReceive(app, Intent("action_push_response").putExtra("payload", "snooze"))
        // Firebase may start its own session service meanwhile
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(SnoozeBackgroundService::class.java.name in services)
        receiver.onReceive(app, Intent("action_push_response").putExtra("payload", "MORE"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("MORE", started.getStringExtra("payload"))
    }
}
