/*
 * Schedules and cancels wake-up alarms that deliver an "action_sham_broadcast" broadcast to
 * LocalPushBroadcastReceiver, with the notification texts as extras. There are two series: fixed
 * reminders at the day offsets in backoffTimeList, whose offsets also serve as request codes, and
 * caller-supplied dated notifications, whose request codes are negative and come from list
 * position. The cancel methods rebuild PendingIntents with the same component, action and request
 * codes. Intent matching ignores extras, so the texts do not need to match. Every scheduling call
 * also logs an analytics event.
 */
package com.dravera.ui.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.LocalNotification
import com.dravera.ui.R
import com.dravera.ui.receiver.LocalPushBroadcastReceiver
import org.joda.time.format.DateTimeFormat

class LocalBroadcastManager(private val context: Context) {
    /**
     * Supplies the sessionNumber that is formatted into the non-sham reminder title.
     */
    private val sharedPrefsBackoffScheduleManager = SharedPrefsBackoffScheduleManager.getInstance(context)
    /**
     * AlarmManager.set replaces any alarm already set for an equal PendingIntent, so calling this
     * again reschedules the series rather than duplicating it.
     */
    fun resetNotifications() {
        scheduleReminderNotifications()
    }
    private fun scheduleReminderNotifications() {
        for (i in backoffTimeList) {
            val intent = broadcastIntent
            // The offset i is both the delay and the request code. For example, i = 5 gives 5 *
            // 86400000 = 432000000 ms from now with request code 5.
            val timeInterval = i * ONE_DAY_IN_MS
            scheduleBroadcast(intent, timeInterval, i)
        }
    }

    public fun scheduleLocalNotifications(localNotifications: List<LocalNotification>) {
        // parseDateTime throws if a string does not fit this pattern (milliseconds plus a numeric
        // zone offset). Nothing here catches it, so one bad entry stops scheduling of the entries
        // after it.
        val fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        // The request code is derived from the list position (negative, so it stays apart from the
        // reminder codes), so cancelLocalNotifications must receive the same list in the same order.
        for ((pos, lc) in localNotifications.withIndex()) {
            val notificationDate = fmt.parseDateTime(lc.dateTime)
            // Past entries are skipped but still use up their position, so the codes of later
            // entries do not shift. For example, the entry at pos 2 always gets -3.
            if (notificationDate.isAfterNow) {
                val intent = getLocalBroadcastIntent(lc.text)
                scheduleLocalBroadcast(intent, notificationDate.millis, -1 - pos)
            }
        }
    }

    private fun scheduleLocalBroadcast(
        intent: Intent,
        triggerAtMillis: Long,
        requestCode: Int
    ) {
        AnalyticsManager.getInstance(context).logEvent("sham_broadcast_scheduled")
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP fires at wall-clock time and wakes the device. On newer platforms set may
        // deliver the alarm inexactly.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
    }

    /**
     * The caller's text goes only into the title. The reply extra is left empty, unlike in the
     * reminder intent.
     */
    private fun getLocalBroadcastIntent(
      text: String
    ): Intent {
        val intent = Intent(context, LocalPushBroadcastReceiver::class.java)
        intent.action = "action_sham_broadcast"
        intent.putExtra(PUSH_TEXT_EXTRA, "")
        intent.putExtra(PUSH_TITLE_EXTRA, text)
        intent.putExtra(PUSH_MESSAGE_EXTRA, "")
        intent.putExtra(PUSH_REPLY_EXTRA, "")
        return intent
    }

    /**
     * Request codes are assigned by position with no date check. Entries that were skipped as past
     * are therefore cancelled too, which has no effect.
     */
    public fun cancelLocalNotifications(localNotifications: List<LocalNotification>) {
        var pos = 0
        for (n in localNotifications) {
            val intent = getLocalBroadcastIntent(n.text)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                -1 - pos++,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        }
    }

    private fun scheduleBroadcast(
        intent: Intent,
        timeInterval: Long,
        requestCode: Int
    ) {
        AnalyticsManager.getInstance(context).logEvent("sham_broadcast_scheduled")
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The trigger time is relative to the moment of scheduling, so each reset moves the whole
        // series forward.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInterval, pendingIntent)
    }
    /**
     * Built anew on every access, so the title reflects the user's sham flag and session number at
     * that moment.
     */
    private val broadcastIntent: Intent
        get() {
            val intent = Intent(context, LocalPushBroadcastReceiver::class.java)
            intent.action = "action_sham_broadcast"
            intent.putExtra(PUSH_TEXT_EXTRA, "")
            val title: String? = if (UserManager.getInstance(context).user.isSham) {
                context.getString(R.string.sham_v2_push_text)
            } else {
                String.format(context.getString(R.string.qs_push_text), sharedPrefsBackoffScheduleManager.sessionNumber)
            }
            intent.putExtra(PUSH_TITLE_EXTRA, title)
            intent.putExtra(PUSH_MESSAGE_EXTRA, "")
            intent.putExtra(PUSH_REPLY_EXTRA, PUSH_REPLY_TEXT)
            return intent
        }

    fun cancelReminderNotifications() {
        val intent = broadcastIntent
        // The single intent is reused for every code. Only the request code and the filter fields
        // have to match the scheduled alarms.
        for (i in backoffTimeList) {
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                i,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        }
    }

    companion object {
        /**
         * Offsets in days. The last reminder falls 58 days out. As request codes they are all
         * positive, which keeps them apart from the negative codes of local notifications.
         */
        private val backoffTimeList = listOf(1, 2, 3, 5, 7, 11, 15, 20, 28, 38, 48, 58)
        /**
         * 24 * 60 * 60 * 1000.
         */
        const val ONE_DAY_IN_MS = 86400000L
        const val PUSH_MESSAGE_TEXT = "Ready for next session of quotes and senses"
        const val PUSH_REPLY_TEXT = "Let's begin!"
        const val PUSH_TEXT_TEXT = "Ready for next session of quotes and senses"
        const val PUSH_TITLE_TEXT = "Ready for next session of quotes and senses"
        const val PUSH_MESSAGE_EXTRA = "message"
        const val PUSH_REPLY_EXTRA = "reply"
        const val PUSH_TEXT_EXTRA = "text"
        const val PUSH_TITLE_EXTRA = "title"
    }
}
