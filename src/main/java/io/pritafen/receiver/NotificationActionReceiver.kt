package io.pritafen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK

import com.pritafen.MainActivity

import com.dravera.ui.service.SnoozeBackgroundService

class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are declared nullable by the platform; with either missing there is
        // nothing to act on, so the broadcast is dropped.
        if (context == null || intent == null) return
        when(intent.action) {
            "action_push_response" -> performActionForResponse(context, intent)
        }
    }

    private fun performActionForResponse(context: Context, intent: Intent) {
        val payload = intent.getStringExtra("payload")
        if (payload == "snooze") {
            // Hand the snooze off to a background service, which sends the
            // 'snooze' response to the server and dismisses the notification.
            val serviceIntent = Intent(context, SnoozeBackgroundService::class.java)
            serviceIntent.putExtras(intent)
            context.startService(serviceIntent)
        }
        else {
            // Reply actions (ie. buttons)
            val mainActivityIntent = Intent(context, MainActivity::class.java)
            // The reply payload is passed on to MainActivity, marked as not yet consumed.
            mainActivityIntent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
            mainActivityIntent.putExtra("response_selected_consumed", false)
            // The extras are copied after the flag is set, so an incoming extra with the same key
            // would overwrite it.
            mainActivityIntent.putExtras(intent)
            context.startActivity(mainActivityIntent)
        }
    }
}
