/*
 * Builds and posts the app's local notifications and turns the extras they carry back into Message
 * and Reply objects. Every notification posted here goes to the "Checkin" channel under
 * notification id 1, so each new one replaces whatever is showing. The check-in notification's
 * launch extras are also copied into the "PushNotificationIntent" preferences, which
 * deleteLocalNotification clears. When MainActivity or NotificationActionReceiver gets the extras
 * back, the get…Message methods build Message objects and log analytics events on the way. Token
 * registration caches the FCM token in "PushMessaingPrefs" and sends it to the server on an IO
 * coroutine.
 */
package io.pritafen.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.pritafen.MainActivity
import com.pritafen.R
import com.dravera.core.model.Message
import com.dravera.core.model.MoodNotification
import com.dravera.core.model.MoodResponseRoute
import com.dravera.core.model.Reply
import com.dravera.core.repository.NetworkRepository

import io.pritafen.manager.AnalyticsManager
import io.pritafen.receiver.NotificationActionReceiver
import io.pritafen.service.MoodInputService

import java.util.Calendar
import java.util.NoSuchElementException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray

object PushUtils {
    private const val TAG = "PushUtils"

    /**
     * The replies argument is a JSON array of objects with "payload" and "title". Any exception is
     * recorded to Crashlytics and swallowed, so on failure the notification is not shown and
     * nothing is written to preferences.
     */
    fun sendLocalRichNotification(context: Context, title: String, message: String, text: String, replies: String) {
        try {
            createNotificationChannel(context)

            val launchIntent = Intent(context, MainActivity::class.java)
            // CLEAR_TASK makes MainActivity start in a fresh task, so it reads these extras
            // instead of resuming an old instance.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            launchIntent.putExtra("title", title)
            launchIntent.putExtra("message", message)
            launchIntent.putExtra("text", text)
            launchIntent.putExtra("replies", replies)
            // Starts as false here. sendMoodInputResponseNotification puts true under the same key
            // instead.
            launchIntent.putExtra("consumed", false)

            // Request code 0 with FLAG_UPDATE_CURRENT means every check-in launch intent shares
            // one PendingIntent, and each new notification overwrites the previous one's extras.
            val launchAppPendingIntent: PendingIntent? = PendingIntent.getActivity(
                    context,
                    0,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The channel id must match the one createNotificationChannel registers. On API 26+ a
            // notification posted to an unregistered channel is not shown.
            val mBuilder = NotificationCompat.Builder(context, "Checkin")
                    .setSmallIcon(R.drawable.ic_stat_notification).setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(launchAppPendingIntent)
                    .setAutoCancel(true)

            // parseReplies returns an empty list for a non-array or malformed string, so the
            // notification still posts, just without buttons.
            val q3_replies = parseReplies(replies)

            // Reply buttons are only added when there are at most three of them
            if (q3_replies.size <= 3) {
                // If there are four or more replies, the whole loop is skipped and no buttons are
                // added at all. Request codes start at 1 and differ per button. With a shared
                // code, FLAG_UPDATE_CURRENT would overwrite the extras, and every button would
                // send the last reply. For example, three replies get codes 1, 2 and 3.
                for ((index, q3_reply) in q3_replies.withIndex()) {
                    val q3_reply_intent = getIntent(context, q3_reply.title, q3_reply.payload)
                    // Carries the notification text along with the reply, so the receiver knows
                    // which message the button answered.
                    q3_reply_intent.putExtra("message", message)
                    val q3_reply_broadcast = PendingIntent.getBroadcast(context, index + 1, q3_reply_intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    mBuilder.addAction(0, q3_reply.title, q3_reply_broadcast)
                }
            }

            val notificationManager = NotificationManagerCompat.from(context)
            // Id 1 is also used by both mood notifications, so this replaces any of them that are
            // showing.
            val notificationId = 1
            notificationManager.notify(notificationId, mBuilder.build())
            // Runs only after notify succeeds. "pritafenMessageId" is never put on launchIntent in
            // this method, so that key is written with null, which the editor treats as removing
            // it.
            writePushIntentToSharedPrefs(launchIntent, context)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The action string and the "title" and "payload" extras are what NotificationActionReceiver
     * and getOutgoingMessage read back.
     */
    private fun getIntent(context: Context, title: String, payload: String): Intent {
        val intent = Intent(context, NotificationActionReceiver::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.action = "action_push_response"
        intent.putExtra("title", title)
        intent.putExtra("payload", payload)
        return intent
    }

    /**
     * Mode 0 is MODE_PRIVATE. The first apply is Kotlin's scope function that fills the editor,
     * and the trailing apply() commits it asynchronously. NotificationID is fixed at 1 to match
     * the id every notification here is posted with.
     */
    private fun writePushIntentToSharedPrefs(intent: Intent, context: Context) {
        val prefs: SharedPreferences? = context.getSharedPreferences("PushNotificationIntent", 0)
        prefs?.edit()?.apply {
            // Storing pertinent intent extras
            putString("title", intent.getStringExtra("title"))
            putString("message", intent.getStringExtra("message"))
            putString("text", intent.getStringExtra("text"))
            putString("replies", intent.getStringExtra("replies"))
            putBoolean("consumed", intent.getBooleanExtra("consumed", false))
            putString("pritafenMessageId", intent.getStringExtra("pritafenMessageId"))
            putInt("NotificationID", 1)
        }?.apply()
    }

    /**
     * Re-registering an existing channel id only updates its name and description, so calling this
     * before every post does not reset user settings. Failures are logged and recorded but not
     * rethrown, and the caller goes on to post anyway.
     */
    private fun createNotificationChannel(context: Context) {
        try {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = context.getString(R.string.push_notification_channel_name)
                val description = context.getString(R.string.push_notification_channel_description)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel("Checkin", name, importance)
                channel.description = description

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        } catch (e: Throwable) {
            Log.e(TAG, e.localizedMessage, e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * single throws IllegalArgumentException when more than one active notification has this id,
     * and NoSuchElementException when none does. In both cases cancel is skipped. cancel runs only
     * when exactly one match exists, but the finally block clears the stored intent every time.
     */
    fun deleteLocalNotification(context: Context, notificationId: Int) {
        val mNManager = context.applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        try {
            mNManager.activeNotifications.single { it.id == notificationId }
            mNManager.cancel(notificationId)
        } catch (e: IllegalArgumentException) {
            Log.w("Multiple notifs found", e.message ?: "")
        } catch (e: NoSuchElementException) {
            Log.w("No notification found", e.message ?: "")
        } finally {
            clearNotificationInSharedPref(context, "PushNotificationIntent", 0)
        }
    }

    private fun clearNotificationInSharedPref(context: Context, sharedPrefName: String, mode: Int) {
        // clear() wipes every key in that preferences file, not just this notification's entries.
        getNotificationFromSharedPref(context, sharedPrefName, mode).edit().clear().apply()
    }

    private fun getNotificationFromSharedPref(context: Context, sharedPrefName: String, mode: Int): SharedPreferences {
        return context.getSharedPreferences(sharedPrefName, mode)
    }


    /**
     * The touch analytics event is logged whenever extras exist, even if no Message is returned.
     * This method reads the "text" extra, not "message". For example, text "Hi" with no
     * hidden_message gives a Message with the current time and "Hi". Empty text, or hidden_message
     * true, gives null.
     */
    fun getMessageFromPushNotification(applicationContext: Context, extras: Bundle?): Message? {
        if (extras != null) {
            recordAnalyticsEvent(applicationContext, extras, NotificationEventType.NOTIFICATION_TOUCH_APP_OPEN)
            // getString with a default returns "" when the key is missing or holds null, so only
            // the empty check matters below.
            val message = extras.getString("text", "")
            val isMessageHidden: Boolean = extras.getBoolean("hidden_message", false)
            if (!message.isNullOrEmpty() && !isMessageHidden) {
                return Message(Calendar.getInstance().timeInMillis, extras.getString("text") ?: "", false, false)
            }
        }
        return null
    }

    /**
     * Returns null, never an empty list, when extras, the replies string or every parsed reply is
     * missing. Callers therefore need only a null check.
     */
    fun getRepliesFromPushNotification(extras: Bundle?): List<Reply>? {
        if (extras != null) {
            val replies = extras.getString("replies")
            if (replies != null) {
                val q3_replies = parseReplies(replies)
                if(!q3_replies.isEmpty()) return q3_replies;
            }
        }
        return null;
    }

    /**
     * Only strings starting with "[" are parsed; anything else yields an empty list. A malformed
     * element throws, but the replies added before it are kept. For example,
     * [{"payload":"a","title":"A"},{"title":"B"}] returns one reply, A, and logs the missing
     * payload.
     */
    private fun parseReplies(replies: String?): List<Reply> {
        if (replies == null) return listOf<Reply>()
        val q3_replies = mutableListOf<Reply>()
        try {
            if (replies.startsWith("[")) {
                val q3_json = JSONArray(replies)
                val length = q3_json.length()
                if (length > 0) {

                    for (i in 0 until length) {
                        val jObj = q3_json.getJSONObject(i)
                        val payload = jObj.getString("payload")
                        val title = jObj.getString("title")
                        // Argument order is type, then payload, then title. Every reply parsed
                        // here gets the type "text".
                        q3_replies.add(Reply("text", payload, title))
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            Log.e(TAG, "handleOpenFromPushNotification replies", ex)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return q3_replies;
    }

    /**
     * Every failure is logged and recorded, never propagated, so analytics cannot stop the caller
     * from building its Message.
     */
    private fun recordAnalyticsEvent(
            applicationContext: Context,
            extras: Bundle,
            notificationTouchEventType: NotificationEventType
    ) {

        // Record this notification touch event by using local push data
        try {
            when (notificationTouchEventType) {
                NotificationEventType.NOTIFICATION_TOUCH, NotificationEventType.NOTIFICATION_TOUCH_APP_OPEN -> {
                    val title = extras.getString("title")
                    val message = extras.getString("message")
                    // No event is logged when both title and message are absent. If only one is
                    // present, the event carries just that parameter.
                    if (title != null || message != null) {
                        val eventParams = HashMap<String, String>()
                        if (title != null) {
                            eventParams["title"] = title
                        }
                        if (message != null) {
                            eventParams["message"] = message
                        }
                        if (notificationTouchEventType == NotificationEventType.NOTIFICATION_TOUCH) {
                            AnalyticsManager.getInstance(applicationContext).logEvent("notification_touched", eventParams)
                        }

                        // NOTIFICATION_TOUCH and NOTIFICATION_TOUCH_APP_OPEN share the parameter
                        // building above and differ only in the event name logged.
                        if (notificationTouchEventType == NotificationEventType.NOTIFICATION_TOUCH_APP_OPEN) {
                            AnalyticsManager.getInstance(applicationContext).logEvent("app_touched_pending_notification", eventParams)
                        }
                    }
                }
                NotificationEventType.NOTIFICATION_BUTTON_PRESS -> {
                    // For button presses, "title" holds the button's own title, set by getIntent.
                    val notificationButton_title = extras.getString("title")
                    if (notificationButton_title != null) {
                        val eventParams = HashMap<String, String>()
                        eventParams["notification_button_title"] = notificationButton_title
                        AnalyticsManager.getInstance(applicationContext).logEvent("notification_button_pressed", eventParams)
                    }
                }
                else -> {}
            }
        } catch (e: Throwable) {
            Log.e(TAG, e.localizedMessage, e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun saveTokenToPrefs(context: Context, token: String) {
        // The preferences name must match sendPushNotificationTokenToServer exactly as spelled, or
        // the cached token is never found.
        val prefs = context.getSharedPreferences("PushMessaingPrefs", Context.MODE_PRIVATE)
        prefs.edit().putString("PushMessagingToken", token).apply()
    }

    /**
     * A cached token is sent as-is on every call. Without one, the token is fetched from
     * FirebaseMessaging, cached, then sent. Each send runs in a new CoroutineScope on
     * Dispatchers.IO that no lifecycle owns, and errors are only logged, never retried.
     */
    fun sendPushNotificationTokenToServer(context: Context, userId: String) {

        val prefs = context.getSharedPreferences("PushMessaingPrefs", Context.MODE_PRIVATE)
        val token = prefs.getString("PushMessagingToken", null)
        val tokenType = "android"

        if (token == null) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token1 = task.result

                    // Caching before the network call means a later call skips the fetch even if
                    // this registration fails.
                    saveTokenToPrefs(context, token1)

                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val repository = NetworkRepository(context, false, false, false)
                            val response = repository.registerPushNotification(userId, token1, tokenType)
                            // log the response
                            if (!response.isSuccessful) Log.e("PushUtils", "Error registering push notification: " + response.errorBody())
                        } catch (e: Exception) {
                            Log.e("PushUtils", "Error registering push notification:" + e.message)
                        }
                    }
                } else {
                    Log.e("PushUtils", "Error getting push notification token")
                }
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val repository = NetworkRepository(context, false, false, false)
                    val response = repository.registerPushNotification(userId, token, tokenType)
                    // log the response
                    if (!response.isSuccessful) Log.e("PushUtils", "Error registering push notification: " + response.errorBody())
                } catch (e: Exception) {
                    Log.e("PushUtils", "Error registering push notification:" + e.message)
                }
            }
        }
    }

    /**
     * Unlike getMessageFromPushNotification, this reads the "message" extra, keeps
     * pritafenMessageId (or "" when absent) and logs no analytics. Null extras, empty text or
     * hidden_message true all return null.
     */
    fun getReceivedMessage(extras: Bundle?): Message? {
        val message = extras?.getString("message") ?: ""
        val isMessageHidden: Boolean = extras?.getBoolean("hidden_message", false) ?: false
        if (!message.isNullOrEmpty() && !isMessageHidden) {
            val messageId = extras?.getString("pritafenMessageId") ?: ""
            return Message(Calendar.getInstance().timeInMillis, extras?.getString("message") ?: "", false, false, pritafenMessageId = messageId)
        }
        return null
    }

    /**
     * Expects the extras built by getIntent. Both "title" and "payload" must be present, or null
     * is returned and no event is logged. The hidden_message flag is carried into the Message
     * unchanged.
     */
    fun getOutgoingMessage(context: Context, extras: Bundle?): Message? {
        val title = extras?.getString("title")
        val payload = extras?.getString("payload")
        val isMessageHidden: Boolean = extras?.getBoolean("hidden_message", false) ?: false
        if (extras != null && title != null && payload != null) {
            recordAnalyticsEvent(context.applicationContext, extras, NotificationEventType.NOTIFICATION_BUTTON_PRESS)
            return Message(Calendar.getInstance().timeInMillis, title, true, isMessageHidden, payload)
        }
        return null
    }

    /**
     * The collapsed view shows the title and message. The expanded view shows the title and
     * message_expanded plus one button per mood, in list order. Each button starts
     * MoodInputService with that mood's extras.
     */
    fun sendMoodInputNotification(context: Context, moodNotification: MoodNotification) {

        createNotificationChannel(context)

        val notificationSmall = RemoteViews(context.packageName, R.layout.mood_input_notification)
        val notificationLarge = RemoteViews(context.packageName, R.layout.mood_input_notification_expanded)

        notificationSmall.setTextViewText(R.id.mood_title, moodNotification.title)
        notificationSmall.setTextViewText(R.id.mood_message, moodNotification.message)

        notificationLarge.setTextViewText(R.id.mood_title, moodNotification.title)
        notificationLarge.setTextViewText(R.id.mood_message, moodNotification.message_expanded)

        // Below Android Q both text views are forced to the grey color. From Q on, the layout's
        // own colors are kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val color = ContextCompat.getColor(context, R.color.qmi_text_color_grey)

            notificationSmall.setTextColor(R.id.mood_title, color)
            notificationSmall.setTextColor(R.id.mood_message, color)

            notificationLarge.setTextColor(R.id.mood_title, color)
            notificationLarge.setTextColor(R.id.mood_message, color)
        }

        for (i in moodNotification.moods.indices) {

            val mood = moodNotification.moods[i]

            val broadcastIntent = Intent(context, MoodInputService::class.java)
            broadcastIntent.putExtra("mood_index", i)
            broadcastIntent.putExtra("mood_payload", mood.payload)
            broadcastIntent.putExtra("mood_response", mood.response_text)

            // Only the first three routes are copied, as numbered route1 to route3 extras. For
            // example, with four routes, the fourth is silently dropped.
            if (mood.response_routes?.isNotEmpty() == true) {
                mood.response_routes!!.forEachIndexed { index, response ->
                    when (index) {
                        0 -> {
                            broadcastIntent.putExtra("mood_response_route1_text", response.text)
                            broadcastIntent.putExtra("mood_response_route1_payload", response.payload)
                        }

                        1 -> {
                            broadcastIntent.putExtra("mood_response_route2_text", response.text)
                            broadcastIntent.putExtra("mood_response_route2_payload", response.payload)
                        }

                        2 -> {
                            broadcastIntent.putExtra("mood_response_route3_text", response.text)
                            broadcastIntent.putExtra("mood_response_route3_payload", response.payload)
                        }
                    }
                }
            }

            val button = RemoteViews(context.packageName, R.layout.mood_input_notification_item)

            button.setTextViewText(R.id.mood_item, mood.button)
            // Request code i keeps each mood's PendingIntent distinct, so with FLAG_UPDATE_CURRENT
            // every button keeps its own extras. The codes restart at 0 on every post, so a new
            // mood notification overwrites the earlier extras.
            button.setOnClickPendingIntent(R.id.mood_item, PendingIntent.getService(context, i, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT))

            notificationLarge.addView(R.id.mood_container, button)
        }

        val notification = NotificationCompat.Builder(context, "Checkin")
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationSmall)
                .setCustomBigContentView(notificationLarge)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // Show on lock screen
                .build()

        val notificationManager = NotificationManagerCompat.from(context)
        val notificationId = 1
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Each route becomes at most one action button. A route with a payload opens MainActivity with
     * hidden_message true. A route with only text asks MoodInputService to clear the notification.
     * A route with neither gets no button.
     */
    fun sendMoodInputResponseNotification(context: Context, title: String, responseRoutes: Array<MoodResponseRoute>) {

        createNotificationChannel(context)

        val notification = RemoteViews(context.packageName, R.layout.mood_input_notification_response)

        notification.setTextViewText(R.id.mood_message_response, title)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val color = ContextCompat.getColor(context, R.color.qmi_text_color_grey)
            notification.setTextColor(R.id.mood_message_response, color)
        }

        val notificationCompat = NotificationCompat.Builder(context, "Checkin")
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notification)

        for ((index, response_route) in responseRoutes.withIndex()) {
            // The payload counts only when its string form is non-empty.
            if (response_route.payload != null && response_route.payload.toString().isNotEmpty()) {
                val intent = Intent(context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra("title", title)
                intent.putExtra("message", response_route.text)
                intent.putExtra("consumed", true)
                intent.putExtra("response_selected_consumed", false)
                intent.putExtra("payload", response_route.payload)
                intent.putExtra("hidden_message", true)
                // FLAG_ONE_SHOT lets the PendingIntent fire once, and index keeps each route's
                // intent separate. For example, routes "Talk" with a payload and "Not now" without
                // one get an activity intent with code 0 and a service intent with code 1.
                val pendingIntent = PendingIntent.getActivity(context, index, intent, PendingIntent.FLAG_ONE_SHOT)
                notificationCompat.addAction(0, response_route.text, pendingIntent)
            } else if (response_route.text.isNotEmpty()) {
                val intent = Intent(context, MoodInputService::class.java)
                intent.action = "clear_notification"
                val pendingIntent = PendingIntent.getService(context, index, intent, PendingIntent.FLAG_ONE_SHOT)
                notificationCompat.addAction(0, response_route.text, pendingIntent)
            }
        }

        val notificationCompat2 = notificationCompat.build()
        val notificationManager = NotificationManagerCompat.from(context)
        // Uses the same id as the mood notification, so this response replaces it in place.
        val notificationId = 1
        notificationManager.notify(notificationId, notificationCompat2)
    }

}
