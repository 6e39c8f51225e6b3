/*
 * Receives Firebase Cloud Messaging tokens and data messages and turns them into local
 * notifications. A new token is saved to preferences and then sent to the server with the current
 * user id. Each incoming message is logged first, and its data map then decides the notification.
 * A "routes" key holding a JSON list of MoodItem produces a mood input notification; otherwise a
 * rich notification with quick replies is shown. Any throwable during handling is logged and
 * recorded in Crashlytics instead of propagating.
 */
package io.pritafen.service

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.pritafen.R
import com.dravera.core.manager.UserManager
import com.dravera.core.model.MoodItem
import com.dravera.core.model.MoodNotification

import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.PushUtils

class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushUtils.saveTokenToPrefs(applicationContext, token)
        PushUtils.sendPushNotificationTokenToServer(applicationContext, UserManager.getInstance(applicationContext).userId())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        AnalyticsManager.getInstance(applicationContext).logEvent("notification_received")
        try {
            // A message with an empty data map produces no notification, although its receipt was
            // already logged above.
            if (remoteMessage.data.isNotEmpty()) {
                val title = remoteMessage.data["title"]
                    ?: resources.getString(R.string.notification_default_title)
                val messageText = remoteMessage.data["text"] ?: ""

                // The presence of "routes", not its content, picks the branch. An empty or
                // malformed string still takes the mood path, where Moshi throws and the catch
                // below handles it.
                val routesString = remoteMessage.data["routes"]
                if (routesString != null) {
                    val messageTextExpanded = remoteMessage.data["text_expanded"] ?: ""

                    // Parse the JSON string which represents the routes in the push message.
                    val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                    val type = Types.newParameterizedType(List::class.java, MoodItem::class.java)
                    val routes = moshi.adapter<List<MoodItem>>(type).fromJson(routesString)
                    // fromJson returns null for a JSON null literal, and in that case no
                    // notification is shown.
                    if (routes != null) {
                        // Set the new data class which contains both the text and routes.
                        val notification = MoodNotification( title, messageText, messageTextExpanded, routes)
                        PushUtils.sendMoodInputNotification(this, notification)
                    }
                }
                // Quick reply choice push notification.
                else {
                    // In this branch "text" becomes the rich content text and "replies" the reply
                    // string. Both default to empty strings rather than to resource strings.
                    val messageBody = remoteMessage.data["message"]
                        ?: resources.getString(R.string.notification_default_message)
                    val messageReplies = remoteMessage.data["replies"] ?: ""
                    PushUtils.sendLocalRichNotification(this, title, messageBody, messageText, messageReplies)
                }
            }
        } catch (t: Throwable) {
            Log.e("PushMessagingService", "onMessageReceived exception: ", t)
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }
}
