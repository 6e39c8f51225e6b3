/*
 * Holds a helper that reads the title, message, text and reply extras from an intent, substitutes
 * a fixed default for any that is missing, and passes the four strings to
 * PushUtils.sendLocalRichNotification.
 */
package io.pritafen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.pritafen.util.PushUtils

class LocalPushBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }

    private fun sendLocalNotification(context: Context, intent: Intent) {
        // Each extra falls back on its own, so an intent carrying only a title still yields all
        // four strings.
        val title = intent.getStringExtra("title") ?: "Ready for next session of quotes and senses"
        val message = intent.getStringExtra("message") ?: "Ready for next session of quotes and senses"
        val richContentText = intent.getStringExtra("text") ?: "Ready for next session of quotes and senses"
        val richContentReplies = intent.getStringExtra("reply") ?: "Let's begin!"

        PushUtils.sendLocalRichNotification(context, title, message, richContentText, richContentReplies)
    }
}
