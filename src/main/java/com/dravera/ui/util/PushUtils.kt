/*
 * Builds and posts the app's local notifications, turns the extras those notifications carry back
 * into chat `Message` and `Reply` objects, logs notification analytics, and registers the push
 * token with the backend. The send methods create the shared channel first, then put extras into
 * launch or service intents under the private key constants. The same constants are later read by
 * the `get…FromPushNotification` helpers. Every `notify` call uses the one fixed ID, so each
 * notification posted here replaces whichever one was showing. When POST_NOTIFICATIONS is not
 * granted, only the rich-message path saves its extras to a preferences file, which
 * `deleteLocalNotification` clears. The push token is cached in a separate preferences file; if no
 * token is cached, it is fetched from FirebaseMessaging before being registered on an IO
 * coroutine.
 */
package com.dravera.ui.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Message
import com.dravera.core.model.MoodNotification
import com.dravera.core.model.MoodResponseRoute
import com.dravera.core.model.Reply
import com.dravera.ui.R
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.service.MoodInputService
import com.dravera.ui.service.SnoozeBackgroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.Calendar
import java.util.NoSuchElementException

/**
 * Holds no mutable fields of its own; state lives only in the two SharedPreferences files and in
 * the PendingIntents handed to the system.
 */
object PushUtils {
    //Local Notification
    fun sendLocalRichNotification(
        context: Context,
        title: String,
        message: String,
        text: String,
        replies: String,
        pritafenMessageId: String
    ) {
        // Any exception while building or posting is sent to `logCrash` and swallowed, so the
        // caller never sees a failure.
        try {
            // The channel must exist before posting on Android 8+. Creating it again with the same
            // ID only refreshes its name and description.
            createNotificationChannel(context)

            val intent = Intent()
            // NEW_TASK plus CLEAR_TASK means a tap clears the app's existing task and starts the
            // launcher activity fresh.
            intent.flags = (
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
            // The target is the app's own launcher activity component; if the package manager
            // returns no launch intent, the component stays null.
            intent.component =
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
            // These extras are what `getReceivedMessage`, `getMessageFromPushNotification` and
            // `getRepliesFromPushNotification` read back when the activity is opened from this
            // notification.
            intent.putExtra(PushUtils.NOTIFICATION_TITLE, title)
            intent.putExtra(PushUtils.NOTIFICATION_MESSAGE, message)
            intent.putExtra(PushUtils.NOTIFICATION_MOMENT_ID, text)
            intent.putExtra(PushUtils.NOTIFICATION_REPLIES, replies)
            intent.putExtra(PushUtils.NOTIFICATION_CONSUMED, false)
            intent.putExtra(PushUtils.NOTIFICATION_PRITAFEN_MESSAGE_ID, pritafenMessageId)

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // overwrites its extras, so the latest notification's data wins. Reply buttons use
            // codes from 1 upward so they never match this one.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Study builds pick among three icons, and the flags are checked in order. If both the
            // support-study and power-mom flags are true, the support-study icon wins.
            val icon = if (PritafenUIKit.pritafenConfig.isStudyApp) {
                if (PritafenUIKit.pritafenConfig.isSupportStudyApp) {
                    R.drawable.ic_local_notification_ppd
                } else if (PritafenUIKit.pritafenConfig.isPowerMomApp) {
                    R.drawable.ic_local_notification_power_mom
                } else {
                    R.drawable.ic_local_notification_quest
                }
            } else {
                R.drawable.ic_stat_notification
            }
            // BigTextStyle lets a long message expand to full length, and auto-cancel dismisses
            // the notification when its body is tapped.
            val builder =
                NotificationCompat.Builder(context, PushUtils.NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)

            // Yields an empty list for null, non-JSON or malformed input, so the notification is
            // still posted without buttons.
            val parsedReplies = parseReplies(replies, context)

            // The limit is all-or-nothing: four parsed replies add no buttons at all, not the
            // first three.
            if (parsedReplies.size <= 3) {
                for ((index, reply) in parsedReplies.withIndex()) {
                    // The reply intent also gets the original message text and message ID,
                    // alongside the title and payload set by `createResponseIntent`.
                    val replyIntent =
                        createResponseIntent(context, reply.title, reply.payload)
                    replyIntent.putExtra(PushUtils.NOTIFICATION_MESSAGE, message)
                    replyIntent.putExtra(PushUtils.NOTIFICATION_PRITAFEN_MESSAGE_ID, pritafenMessageId)
                    // A snooze payload goes straight to SnoozeBackgroundService, while any other
                    // payload opens the launcher activity with its parent stack. Request codes are
                    // index+1, so replies [A, B] get codes 1 and 2. Equal codes would let
                    // FLAG_UPDATE_CURRENT merge the buttons into one PendingIntent carrying the
                    // last extras.
                    val replyPendingIntent: PendingIntent? = if (reply.payload == PushUtils.NOTIFICATION_PAYLOAD_SNOOZE) PendingIntent.getService(
                        context, index + 1, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    ) else TaskStackBuilder.create(context).run {
                        addNextIntentWithParentStack(replyIntent)
                        getPendingIntent(
                            index + 1,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    }

                    // Icon 0 adds a text-only action.
                    builder.addAction(0, reply.title, replyPendingIntent)
                }
            }

            val notificationManager = NotificationManagerCompat.from(context)
            // Posting happens only when the runtime notification permission is granted.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                notificationManager.notify(
                    PushUtils.NOTIFICATION_ID,
                    builder.build()
                )
            } else {
                //wait for permison granted
                writePushIntentToSharedPrefs(intent, context)
            }
        } catch (e: Exception) {
            // Reports the swallowed failure through the analytics crash logger.
            AnalyticsManager.getInstance(context).logCrash(e)
        }
    }

    /**
     * Builds the intent behind one reply button. `getOutgoingMessage` later needs both the title
     * and payload extras set here before it returns a message.
     */
    private fun createResponseIntent(
        context: Context,
        title: String?,
        payload: String?
    ): Intent {
        // A snooze payload targets the background service explicitly; every other payload targets
        // the launcher activity component.
        val intent = if (payload == PushUtils.NOTIFICATION_PAYLOAD_SNOOZE) {
            Intent(context, SnoozeBackgroundService::class.java)
        } else {
            Intent().apply {
                component =
                    context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
            }
        }

        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
        // Both kinds of intent start with the response-selected flag false; nothing in this object
        // reads that flag.
        intent.putExtra(PushUtils.NOTIFICATION_RESPONSE_SELECTED_CONSUMED, false)
        intent.putExtra(PushUtils.NOTIFICATION_TITLE, title)
        intent.putExtra(PushUtils.NOTIFICATION_PAYLOAD, payload)

        return intent
    }

    /**
     * Copies each content-intent extra into the pending-notification preferences under the same
     * key names. `putString` with a null value removes that key rather than storing null.
     */
    private fun writePushIntentToSharedPrefs(intent: Intent, context: Context) {
        val preferences =
            context.getSharedPreferences(PushUtils.PUSH_NOTIFICATION_PREFS, Context.MODE_PRIVATE)
        val editor = preferences.edit()

        editor.putString(PushUtils.NOTIFICATION_TITLE, intent.getStringExtra(PushUtils.NOTIFICATION_TITLE))
        editor.putString(PushUtils.NOTIFICATION_MESSAGE, intent.getStringExtra(PushUtils.NOTIFICATION_MESSAGE))
        editor.putString(PushUtils.NOTIFICATION_MOMENT_ID, intent.getStringExtra(PushUtils.NOTIFICATION_MOMENT_ID))
        editor.putString(PushUtils.NOTIFICATION_REPLIES, intent.getStringExtra(PushUtils.NOTIFICATION_REPLIES))
        editor.putBoolean(PushUtils.NOTIFICATION_CONSUMED, intent.getBooleanExtra(PushUtils.NOTIFICATION_CONSUMED, false))
        editor.putString(PushUtils.NOTIFICATION_PRITAFEN_MESSAGE_ID, intent.getStringExtra(PushUtils.NOTIFICATION_PRITAFEN_MESSAGE_ID))
        // All edits go through one editor, and the single `apply` writes them asynchronously as
        // one batch. The stored ID is always the fixed value 1.
        editor.putInt("NotificationID", PushUtils.NOTIFICATION_ID).apply()
    }

    private val TAG = PushUtils::class.java.simpleName

    // Create Notification Channel for Android 8.0+
    private fun createNotificationChannel(context: Context) {
        // Catches Throwable, so a channel failure is only logged, and the caller still goes on to
        // build and post.
        try {
            val channelName =
                context.getString(R.string.push_notification_channel_name)
            val channelDescription =
                context.getString(R.string.push_notification_channel_description)

            // IMPORTANCE_DEFAULT is fixed at first creation. Re-creating the channel later cannot
            // change the importance once it exists on the device.
            val notificationChannel = NotificationChannel(
                PushUtils.NOTIFICATION_CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = channelDescription

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        } catch (e: Throwable) {
            Log.e(TAG, e.localizedMessage, e)
            AnalyticsManager.getInstance(context).logCrash(e)
        }
    }

    /**
     * Cancels the notification with the given ID if exactly one active notification matches, then
     * always wipes the saved pending-notification data.
     */
    fun deleteLocalNotification(context: Context, notificationId: Int) {
        val notificationManager = context.applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        try {
            // `single` throws NoSuchElementException when nothing matches and
            // IllegalArgumentException when several match. Both are caught below and only logged.
            notificationManager.activeNotifications.single { it.id == notificationId }?.let {
                notificationManager.cancel(notificationId)
            }
        } catch (e: IllegalArgumentException) {
            Log.w("Multiple notifs found", e.message ?: "")
        } catch (e: NoSuchElementException) {
            Log.w("No notification found", e.message ?: "")
        } finally {
            // Runs in `finally`, so stored pending extras are discarded even when no notification
            // was found to cancel.
            clearNotificationInSharedPref(
                context, PushUtils.PUSH_NOTIFICATION_PREFS, Context.MODE_PRIVATE
            )
        }
    }

    /**
     * Removes every key in the named file; the write happens asynchronously through `apply`.
     */
    private fun clearNotificationInSharedPref(context: Context, prefName: String, mode: Int) {
        val sharedPrefs = context.getSharedPreferences(prefName, mode)
        sharedPrefs.edit().clear().apply()
    }

    /**
     * Returns the preferences handle without reading any key from it.
     */
    private fun getNotificationFromSharedPref(
        context: Context,
        prefName: String,
        mode: Int
    ): SharedPreferences {
        return context.getSharedPreferences(prefName, mode)
    }

    // Consts
    private val PUSH_NOTIFICATION_PREFS = "PushNotificationPrefs"

    // Create Notification Channel
    private val NOTIFICATION_CHANNEL_ID = "Checkin"

    /**
     * Extra and preference keys shared by the senders here and by the readers in this object.
     * Changing any value breaks the hand-off between them.
     */
    private val NOTIFICATION_TITLE = "title"
    private val NOTIFICATION_MESSAGE = "message"
    private val NOTIFICATION_PAYLOAD = "payload"
    /**
     * Key "text": `sendLocalRichNotification` stores its `text` argument here, and
     * `getMessageFromPushNotification` reads it back as message text.
     */
    private val NOTIFICATION_MOMENT_ID = "text"

    private val NOTIFICATION_REPLIES = "replies"
    private val NOTIFICATION_CONSUMED = "consumed"
    private val NOTIFICATION_RESPONSE_SELECTED_CONSUMED = "response_selected_consumed"
    private val NOTIFICATION_PRITAFEN_MESSAGE_ID = "pritafenMessageId"
    /**
     * The one ID used by every `notify` call in this object, so a mood notification replaces a
     * rich one and the reverse.
     */
    private val NOTIFICATION_ID = 1

    /**
     * A reply payload equal to this value routes the button to SnoozeBackgroundService instead of
     * the activity.
     */
    private val NOTIFICATION_PAYLOAD_SNOOZE = "snooze"

    /**
     * Set to true on mood-response payload intents. `getReceivedMessage` and
     * `getMessageFromPushNotification` skip messages with this flag, while `getOutgoingMessage`
     * copies it into `Message.hidden`.
     */
    private val HIDDEN_MESSAGE_FIELD = "hidden_message"
    /**
     * Intent action given to mood-response buttons that carry no payload and only target
     * MoodInputService.
     */
    private val NOTIFICATION_CLEAR = "clear_notification"

    /**
     * Extras put on each mood button's service intent. Route keys exist for three slots only.
     */
    private val NOTIFICATION_MOOD_INDEX = "mood_index"
    private val NOTIFICATION_MOOD_PAYLOAD = "mood_payload"
    private val NOTIFICATION_MOOD_RESPONSE = "mood_response"
    private val NOTIFICATION_MOOD_RESPONSE_ROUTE_1_TEXT = "mood_response_route1_text"
    private val NOTIFICATION_MOOD_RESPONSE_ROUTE_1_PAYLOAD = "mood_response_route1_payload"
    private val NOTIFICATION_MOOD_RESPONSE_ROUTE_2_TEXT = "mood_response_route2_text"
    private val NOTIFICATION_MOOD_RESPONSE_ROUTE_2_PAYLOAD = "mood_response_route2_payload"
    private val NOTIFICATION_MOOD_RESPONSE_ROUTE_3_TEXT = "mood_response_route3_text"
    private val NOTIFICATION_MOOD_RESPONSE_ROUTE_3_PAYLOAD = "mood_response_route3_payload"

    /**
     * Reads the "message" extra. A null bundle gives empty text, which returns null. For example,
     * {message:"Hi", hidden_message:true} also returns null. The timestamp is the time of this
     * call, not the time the notification was posted.
     */
    fun getReceivedMessage(extras: Bundle?): Message? {
        val text = extras?.getString(NOTIFICATION_MESSAGE) ?: ""
        val isHiddenMessage = extras?.getBoolean(HIDDEN_MESSAGE_FIELD, false) ?: false
        if (text.isNotEmpty() && !isHiddenMessage) {
            val message = Message( // don't show hidden bot messages
                createdAt = (Calendar.getInstance().timeInMillis),
                pritafenMessageId = (extras?.getString(NOTIFICATION_PRITAFEN_MESSAGE_ID, "") ?: ""),
                outgoing = false,
                hidden = false,
                text = text
            )
            return message
        }
        return null
    }

    /**
     * Returns an outgoing message only when both title and payload are present, and logs the
     * button-press event only in that case. The rich content intent has no payload, so it yields
     * null. A reply button intent carries both, giving a message whose text is the button title.
     */
    fun getOutgoingMessage(context: Context, extras: Bundle?): Message? {
        val title = extras?.getString(NOTIFICATION_TITLE)
        val payload = extras?.getString(NOTIFICATION_PAYLOAD)
        val isHiddenMessage = extras?.getBoolean(HIDDEN_MESSAGE_FIELD, false) ?: false

        if (extras != null && title != null && payload != null) {
            recordAnalyticsEvent(
                context.applicationContext,
                extras,
                NotificationEventType.NOTIFICATION_BUTTON_PRESS
            )
            return Message(
                createdAt = (Calendar.getInstance().timeInMillis),
                outgoing = true,
                text = title,
                hidden = isHiddenMessage,
                payload = payload
            )
        }

        return null
    }

    /**
     * The analytics event is logged for any non-null bundle, even when no message is returned. The
     * message text comes from the "text" extra, not the "message" extra.
     */
    fun getMessageFromPushNotification(
        applicationContext: Context,
        extras: Bundle?,
        event: NotificationEventType
    ): Message? {
        extras?.let {
            recordAnalyticsEvent(
                applicationContext,
                extras,
                event
            )

            val text = extras.getString(NOTIFICATION_MOMENT_ID, "")
            val isHiddenMessage = extras.getBoolean(HIDDEN_MESSAGE_FIELD, false)
            if (text.isNotEmpty() && !isHiddenMessage) {
                return Message(
                    outgoing = false,
                    hidden = false,
                    text = text ?: ""
                )
            }
        }
        return null
    }

    /**
     * Returns null rather than an empty list for a null bundle, a missing replies key, non-JSON
     * text or an empty array.
     */
    fun getRepliesFromPushNotification(
        extras: Bundle?,
        context: Context
    ): List<Reply>? {
        extras?.let {
            val replies = it.getString(NOTIFICATION_REPLIES)
            replies?.let { replyString ->
                val repliesList = parseReplies(replyString, context)
                if (repliesList.isNotEmpty()) {
                    return repliesList
                }
            }
        }
        return null
    }

    /**
     * Only strings starting with "[" are parsed; any other string gives an empty list with no
     * error logged. Each element needs both "payload" and "title", or `getString` throws. Replies
     * parsed before the failing element are kept. For example,
     * [{"title":"Yes","payload":"y"},{"title":"No"}] yields only Yes and logs a crash.
     */
    private fun parseReplies(repliesStr: String?, context: Context): List<Reply> {
        val repliesList = mutableListOf<Reply>()
        if (repliesStr == null) {
            return repliesList
        }
        try {
            if (repliesStr.startsWith("[")) {
                val repliesJson = JSONArray(repliesStr)
                for (i in 0 until repliesJson.length()) {
                    val reply = repliesJson.getJSONObject(i)
                    val payload = reply.getString(NOTIFICATION_PAYLOAD)
                    val title = reply.getString(NOTIFICATION_TITLE)
                    repliesList.add(
                        Reply(
                            content_type = "text",
                            payload = payload,
                            title = title
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(
                PushUtils.TAG,
                "handleOpenFromPushNotification replies",
                e
            ) // 'replies' is straight text, not json object, etc.
            AnalyticsManager.getInstance(context).logCrash(e)
        }
        return repliesList
    }

    /**
     * Maps each event type to one analytics event name, with the message ID as a parameter (empty
     * when absent). Any other event type logs nothing.
     */
    private fun recordAnalyticsEvent(
        context: Context,
        extras: Bundle,
        notificationTouchEventType: NotificationEventType
    ) {
        try {
            val params: HashMap<String, String> = hashMapOf()
            // push notification analytics
            params["pritafen_message_id"] =
                extras.getString(PushUtils.NOTIFICATION_PRITAFEN_MESSAGE_ID, "")

            if (notificationTouchEventType == NotificationEventType.NOTIFICATION_TOUCHED) {
                // notification_touch event
                AnalyticsManager.getInstance(context)
                    .logEvent("notification_touched", params)
            } else if (notificationTouchEventType == NotificationEventType.NOTIFICATION_TOUCH_APP_OPEN) {
                // notification_touch_app_open event
                AnalyticsManager.getInstance(context)
                    .logEvent("app_touched_pending_notification", params)
            } else if (notificationTouchEventType == NotificationEventType.NOTIFICATION_BUTTON_PRESS) {
                // notification reaction, includes the button title

                extras.getString(PushUtils.NOTIFICATION_TITLE)?.let {
                    // A button press is logged only when the title extra exists; without it, no
                    // event is sent.
                    params["notification_button_title"] = it
                    AnalyticsManager.getInstance(context).logEvent(
                        "notification_button_pressed",
                        params
                    )
                }
            }
        } catch (e: Throwable) {
            Log.e(PushUtils.TAG, e.localizedMessage, e)
            AnalyticsManager.getInstance(context).logCrash(e)
        }
    }

    //Push Notifications
    fun savePushTokenToPrefs(context: Context, token: String) {
        // Overwrites any cached token.
        context.getSharedPreferences(
            PushUtils.PUSH_MESSAGING_PREFS,
            Context.MODE_PRIVATE
        )
            .edit()
            .putString(PushUtils.MESSAGING_PRIVATE_TOKEN, token)
            .apply()
    }

    /**
     * Returns a fixed placeholder string instead of null when no token is cached, so callers get
     * non-empty text either way.
     */
    fun getPushTokenFromPrefs(context: Context): String {
        return context.getSharedPreferences(PushUtils.PUSH_MESSAGING_PREFS, Context.MODE_PRIVATE)
            .getString(PushUtils.MESSAGING_PRIVATE_TOKEN, null) ?: "no saved token"
    }

    /**
     * A cached token is registered as is, without asking Firebase for a newer one. Only when none
     * is cached is a token fetched, cached, then registered.
     */
    fun sendPushNotificationTokenToServer(context: Context, userId: String) {
        val token =
            context.getSharedPreferences(PushUtils.PUSH_MESSAGING_PREFS, Context.MODE_PRIVATE)
                .getString(PushUtils.MESSAGING_PRIVATE_TOKEN, null)

        if (token == null) {
            // The Task listener runs on the main thread, so the network call is moved onto an IO
            // coroutine below.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    AnalyticsManager.getInstance(context)
                        .logCrash(Exception("Error getting push notification token"))
                    Log.e(PushUtils.TAG, "Error getting push notification token")
                    // On a failed fetch, nothing is cached and nothing is registered.
                    return@OnCompleteListener
                }

                // Save the fetched registration token
                savePushTokenToPrefs(context, task.result)

                // A fresh CoroutineScope is not tied to any lifecycle, so the registration keeps
                // running after the caller is gone.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val response = RepositoryUtil.getPritafenRepository(context)
                            .registerPushNotification(userId, task.result, "android")

                        // A failed registration is only logged. The token stays cached, so a later
                        // call sends the same token again.
                        if (!response.isSuccessful) {
                            val exceptionMessage =
                                "Error registering push notification: " + response.errorBody()
                            AnalyticsManager.getInstance(context)
                                .logCrash(Exception(exceptionMessage))
                            Log.e(PushUtils.TAG, exceptionMessage)
                        }
                    } catch (e: Exception) {
                        AnalyticsManager.getInstance(context).logCrash(e)
                        Log.e(PushUtils.TAG, "Error registering push notification:" + e.message)
                    }
                }
            })
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = RepositoryUtil.getPritafenRepository(context)
                        .registerPushNotification(userId, token, "android")

                    if (!response.isSuccessful) {
                        val exceptionMessage =
                            "Error registering push notification: " + response.errorBody()
                        AnalyticsManager.getInstance(context).logCrash(Exception(exceptionMessage))
                        Log.e(PushUtils.TAG, exceptionMessage)
                    }
                } catch (e: Exception) {
                    AnalyticsManager.getInstance(context).logCrash(e)
                    Log.e(PushUtils.TAG, "Error registering push notification:" + e.message)
                }
            }
        }
    }

    // Consts
    private val PUSH_MESSAGING_PREFS = "PushMessagingPrefs"
    private val MESSAGING_PRIVATE_TOKEN = "PushMessagingToken"

    /**
     * Shows mood buttons only in the expanded layout; the collapsed view holds just the title and
     * short message. There is no try/catch here, and with the permission denied nothing is saved
     * for later.
     */
    fun sendMoodInputNotification(context: Context, moodNotification: MoodNotification) {
        createNotificationChannel(context)

        val smallView = RemoteViews(context.packageName, R.layout.mood_input_notification)
        val bigView =
            RemoteViews(context.packageName, R.layout.mood_input_notification_expanded)
        smallView.setTextViewText(R.id.mood_title, moodNotification.title)
        smallView.setTextViewText(R.id.mood_message, moodNotification.message)
        bigView.setTextViewText(R.id.mood_title, moodNotification.title)
        bigView.setTextViewText(R.id.mood_message, moodNotification.message_expanded)

        // Below Android 10, the title and message text are forced to a fixed grey color on both
        // views.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val titleColor = ContextCompat.getColor(context, R.color.qmi_text_color_grey)
            smallView.setTextColor(R.id.mood_title, titleColor)
            smallView.setTextColor(R.id.mood_message, titleColor)
            bigView.setTextColor(R.id.mood_title, titleColor)
            bigView.setTextColor(R.id.mood_message, titleColor)
        }

        // The counter equals each mood's position and serves as its PendingIntent request code:
        // three moods give codes 0, 1 and 2.
        var moodIndex = 0
        moodNotification.moods.forEach { mood ->
            val moodIntent = Intent(context, MoodInputService::class.java)
            moodIntent.putExtra(NOTIFICATION_MOOD_INDEX, moodIndex)
            moodIntent.putExtra(NOTIFICATION_MOOD_PAYLOAD, mood.payload)
            moodIntent.putExtra(NOTIFICATION_MOOD_RESPONSE, mood.response_text)
            // Null or empty routes leave the route extras absent. Any routes past the third match
            // no branch and are dropped.
            if (mood.response_routes?.isNotEmpty() == true) {
                mood.response_routes.forEachIndexed { index, route ->
                    when (index) {
                        0 -> {
                            moodIntent.putExtra(
                                NOTIFICATION_MOOD_RESPONSE_ROUTE_1_TEXT,
                                route.text
                            )
                            moodIntent.putExtra(
                                NOTIFICATION_MOOD_RESPONSE_ROUTE_1_PAYLOAD,
                                route.payload
                            )
                        }
                        1 -> {
                            moodIntent.putExtra(
                                NOTIFICATION_MOOD_RESPONSE_ROUTE_2_TEXT,
                                route.text
                            )
                            moodIntent.putExtra(
                                NOTIFICATION_MOOD_RESPONSE_ROUTE_2_PAYLOAD,
                                route.payload
                            )
                        }
                        2 -> {
                            moodIntent.putExtra(
                                NOTIFICATION_MOOD_RESPONSE_ROUTE_3_TEXT,
                                route.text
                            )
                            moodIntent.putExtra(
                                NOTIFICATION_MOOD_RESPONSE_ROUTE_3_PAYLOAD,
                                route.payload
                            )
                        }
                    }
                }
            }
            val moodButton =
                RemoteViews(context.packageName, R.layout.mood_input_notification_item)
            moodButton.setTextViewText(R.id.mood_item, mood.button)
            // Distinct request codes keep each button's extras separate; with equal codes,
            // FLAG_UPDATE_CURRENT would give every button the last mood's data.
            moodButton.setOnClickPendingIntent(
                R.id.mood_item,
                PendingIntent.getService(
                    context,
                    moodIndex, // unique value to differentiate the intents
                    moodIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            bigView.addView(R.id.mood_container, moodButton)
            moodIndex++
        }

        // OnlyAlertOnce keeps a repost from sounding again, and public visibility shows the full
        // content on the lock screen.
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(smallView)
            .setCustomBigContentView(bigView)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        val notificationManager = NotificationManagerCompat.from(context)

        if (ActivityCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Posts the follow-up after a mood choice, with one action per route.
     */
    fun sendMoodInputResponseNotification(
        context: Context,
        title: String,
        responseRoutes: Array<MoodResponseRoute>
    ) {
        createNotificationChannel(context)

        val responseView =
            RemoteViews(context.packageName, R.layout.mood_input_notification_response)
        responseView.setTextViewText(R.id.mood_message_response, title)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val titleColor = ContextCompat.getColor(context, R.color.qmi_text_color_grey)
            responseView.setTextColor(R.id.mood_message_response, titleColor)
        }

        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(responseView)

        // Routes with a null or empty payload become clear-only actions, or no action if their
        // text is empty. For example, [{text:"OK", payload:null}, {text:"Talk", payload:"talk"}]
        // gives an OK service button with code 0 and a Talk activity button with code 1.
        responseRoutes.forEachIndexed { index, route ->
            if (route.payload == null || route.payload.toString()
                    .isEmpty()
            ) {
                // no payload: just display the text and have a button to clear the notification
                if (route.text.isNotEmpty()) {
                    val passiveItem = Intent(context, MoodInputService::class.java)
                    passiveItem.action = NOTIFICATION_CLEAR
                    val pendingIntent =
                        PendingIntent.getService(
                            context,
                            index,
                            passiveItem,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                        )
                    // FLAG_ONE_SHOT lets each action's PendingIntent be sent only once.
                    notification.addAction(0, route.text, pendingIntent)
                }
            } else {
                // Opens the launcher activity with the hidden flag set, so `getOutgoingMessage`
                // returns a hidden outgoing message whose text is the notification title rather
                // than the route text.
                val payloadIntent: Intent = Intent().apply {
                    flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    component =
                        context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
                    putExtra(NOTIFICATION_TITLE, title)
                    putExtra(NOTIFICATION_MESSAGE, route.text)
                    putExtra(NOTIFICATION_CONSUMED, true)
                    putExtra(NOTIFICATION_RESPONSE_SELECTED_CONSUMED, false)
                    putExtra(NOTIFICATION_PAYLOAD, route.payload)
                    putExtra(HIDDEN_MESSAGE_FIELD, true)
                }
                val pendingIntent =
                    PendingIntent.getActivity(
                        context,
                        index,
                        payloadIntent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )
                notification.addAction(0, route.text, pendingIntent)
            }
        }

        val notificationManager = NotificationManagerCompat.from(context)
        // The builder is named `notification`; the notification itself is only built here, after
        // all actions are attached.
        val notificationToShow = notification.build()

        if (ActivityCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Posted only with permission, under the shared ID, replacing the mood notification it
            // follows.
            notificationManager.notify(NOTIFICATION_ID, notificationToShow)
        }
    }
}
