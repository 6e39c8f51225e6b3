/*
 * Takes a non-empty "payload" text from the intent and, on the IntentService worker thread, sends
 * it as a new message for the current user through the Pritafen repository, then deletes local
 * notification 1. Any exception from these steps is recorded as a "snooze_failed" analytics event.
 */
package com.dravera.ui.service

import android.app.IntentService
import android.content.Intent

import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.ui.util.PushUtils
import com.dravera.ui.util.RepositoryUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

private const val INTENT_SNOOZE: String = "IntentSnooze"

class SnoozeBackgroundService : IntentService(INTENT_SNOOZE) {
    override fun onHandleIntent(intent: Intent?) {
        val text = intent?.getStringExtra("payload")
        if (!text.isNullOrEmpty()) {
            val userId = UserManager.getInstance(applicationContext).user.id
            // runBlocking keeps onHandleIntent from returning until the IO work finishes, so the
            // service is not stopped partway through the send.
            runBlocking(Dispatchers.IO) {
                try {
                    val pritafenRepository = RepositoryUtil.getPritafenRepository(applicationContext)
                    pritafenRepository.newMessage(userId, text, null)
                    PushUtils.deleteLocalNotification(applicationContext, 1)
                } catch (e: Exception) {
                    AnalyticsManager.getInstance(applicationContext)
                        .logEvent("snooze_failed")
                }
            }

        }
    }
}
