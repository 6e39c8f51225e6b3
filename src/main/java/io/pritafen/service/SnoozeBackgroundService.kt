/*
 * Processes a snooze action on the IntentService worker thread. The "payload" extra is sent as a
 * new message for the current user, and then local notification 1 is removed.
 */
package io.pritafen.service

import android.app.IntentService
import android.content.Intent

import com.dravera.core.manager.UserManager
import com.dravera.core.repository.NetworkRepository

import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.PushUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private const val INTENT_SNOOZE = "IntentSnooze"

class SnoozeBackgroundService : IntentService(INTENT_SNOOZE) {
    override fun onHandleIntent(intent: Intent?) {
        val payload = intent?.getStringExtra("payload")
        // Null or empty payloads are ignored, so nothing is sent and the notification is left in
        // place.
        if (payload.isNullOrEmpty()) return

        // Send the snooze payload as a new message, then dismiss the notification.
        val userId = UserManager.getInstance(applicationContext).userId()

        // runBlocking keeps onHandleIntent from returning until the request completes. If
        // newMessage throws, the notification is not deleted and only snooze_failed is logged.
        runBlocking(Dispatchers.IO) {
            try {
                NetworkRepository(application, false, false, false).newMessage(userId, payload, null)
                PushUtils.deleteLocalNotification(applicationContext, 1)
            }
            catch (e: Exception) {
                AnalyticsManager.getInstance(applicationContext).logEvent("snooze_failed")
            }
        }
    }
}
