package com.dravera.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dravera.core.manager.AnalyticsManager
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.util.PushUtils

class LocalPushBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        // Local pushes are handled only in the study app configuration. Every other build ignores
        // them before any logging.
        if (!PritafenUIKit.pritafenConfig.isStudyApp) return

        if (intent.action == ACTION_SHAM_BROADCAST) {
            AnalyticsManager.getInstance(context).logEvent("sham_broadcast_received")
            sendLocalNotification(context, intent)
        }
    }

    /**
     * Create and send a notification with the given [intent] Intent
     *
     * @param context - context
     * @param intent - intent with extras containing local notification data
     *
     * Note: in case of missing text, default notification text will be used
     */
    private fun sendLocalNotification(context: Context, intent: Intent) {
        // Each missing extra falls back on its own, so one notification can mix sent and default
        // text.
        val title = intent.getStringExtra("title") ?: DEFAULT_NOTIFICATION_TEXT
        val message = intent.getStringExtra("message") ?: DEFAULT_NOTIFICATION_TEXT
        val text = intent.getStringExtra("text") ?: DEFAULT_NOTIFICATION_TEXT
        val reply = intent.getStringExtra("reply") ?: DEFAULT_NOTIFICATION_REPLY

        // Passes an empty string where the push path passes the pritafen message id.
        PushUtils.sendLocalRichNotification(context, title, message, text, reply, "")
    }

    companion object {
        private const val DEFAULT_NOTIFICATION_TEXT = "Ready for next session of quotes and senses"
        private const val DEFAULT_NOTIFICATION_REPLY = "Let's begin!"

        const val ACTION_SHAM_BROADCAST = "action_sham_broadcast"
    }
}
