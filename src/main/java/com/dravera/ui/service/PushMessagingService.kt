/*
 * Handles Firebase Cloud Messaging events. A new token is always saved locally and is sent to the
 * server only when a user id is present. A data message is shown only while the app is below the
 * STARTED state. If the message has a "routes" entry, it is parsed with Moshi into a list of
 * MoodItem for an interactive mood notification. Without one, it becomes a rich local notification
 * with message and replies. Any Throwable raised while handling is logged and reported as a crash,
 * not rethrown.
 */
package com.dravera.ui.service

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.MoodItem
import com.dravera.core.model.MoodNotification
import com.dravera.ui.R
import com.dravera.ui.util.PushUtils

class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is stored before the user check, so it is kept even when no user id exists
        // yet.
        PushUtils.savePushTokenToPrefs(applicationContext, token)

        // An empty user id skips the upload.
        UserManager.getInstance(applicationContext).user.id.let {
            if (it.isNotEmpty()) {
                PushUtils.sendPushNotificationTokenToServer(applicationContext, it)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        try {
            // A message is dropped if its data is empty or the app is at least STARTED. Both cases
            // log the same event.
            if (remoteMessage.data.isEmpty()
                || ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ) {
                AnalyticsManager.getInstance(this).logEvent("notif_received_during_foreground")
                // If there is no data in this message OR the app is in foreground, no notification will be shown.
                return
            }

            // A missing id becomes "", which is logged and then passed on to the rich
            // notification.
            val pritafenMessageId = remoteMessage.data[KEY_PRITAFEN_MESSAGE_ID] ?: ""
            AnalyticsManager.getInstance(applicationContext).logEvent(
                "notification_received",
                hashMapOf("pritafen_message_id" to pritafenMessageId)
            )
            val title =
                (remoteMessage.data[KEY_TITLE] ?: resources.getString(R.string.notification_default_title))
            val text = (remoteMessage.data[KEY_TEXT] ?: "")
            val routes = remoteMessage.data[MOOD_ITEM_ROUTES]
            // Only the presence of the routes key picks the branch. Title and text are shared by
            // both branches.
            if (routes != null) {
                val textExpanded = (remoteMessage.data[KEY_TEXT_EXPANDED] ?: "")
                val itemType = Types.newParameterizedType(List::class.java, MoodItem::class.java)
                // The KotlinJsonAdapterFactory lets Moshi use reflection to build Kotlin classes
                // such as MoodItem. Adding it last means any explicitly registered adapter takes
                // precedence.
                val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                val listAdapter = moshi.adapter<List<MoodItem>>(itemType)
                // fromJson returns null for a JSON null literal, which skips the notification.
                // Malformed JSON throws and is caught below.
                listAdapter.fromJson(routes)?.let { moodItemRoutes ->
                    val notification = MoodNotification(title, text, textExpanded, moodItemRoutes)
                    PushUtils.sendMoodInputNotification(this, notification)
                }
            } else {
                // Message falls back to a string resource, while replies falls back to an empty
                // string.
                val message = (remoteMessage.data[KEY_MESSAGE] ?: resources.getString(R.string.notification_default_message))
                val replies = (remoteMessage.data[KEY_REPLIES] ?: "")
                PushUtils.sendLocalRichNotification(this, title, message, text, replies, pritafenMessageId)
            }
        } catch (ex: Throwable) {
            // Catching Throwable also traps Errors, so the service never crashes on a bad message
            // and only logs it.
            Log.e(TAG, "onMessageReceived exception: ", ex)
            AnalyticsManager.getInstance(applicationContext).logCrash(ex)
        }
    }

    companion object {
        private const val TAG = "PushMessagingService"

        private const val KEY_PRITAFEN_MESSAGE_ID = "pritafenMessageId"
        private const val KEY_TITLE = "title"
        private const val KEY_TEXT = "text"
        private const val KEY_MESSAGE = "message"
        private const val KEY_REPLIES = "replies"

        // For interactive mood input notification
        private const val KEY_TEXT_EXPANDED = "text_expanded"
        private const val MOOD_ITEM_ROUTES = "routes"
    }
}
