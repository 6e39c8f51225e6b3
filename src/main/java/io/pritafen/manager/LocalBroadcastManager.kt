/*
 * Schedules notifications that AlarmManager delivers to LocalPushBroadcastReceiver, in two sets:
 * twelve reminders placed a fixed number of days after the moment of scheduling, and notifications
 * fired at absolute times parsed from their datetime strings. Both sets share one receiver and
 * action, so alarms are told apart only by request code: reminders use their day offset (1 to 58),
 * local notifications use 59 plus their list index. Cancelling rebuilds the same request codes, so
 * each cancel call must mirror what was scheduled.
 */
package io.pritafen.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.pritafen.R
import com.dravera.core.manager.UserManager
import com.dravera.core.model.LocalNotification

import io.pritafen.receiver.LocalPushBroadcastReceiver

import org.joda.time.format.DateTimeFormat

class LocalBroadcastManager(private val context: Context) {

    /**
     * Supplies the session number for the reminder title of users who are not sham.
     */
    private val sharedPrefsBackoffScheduleManager = SharedPrefsBackoffScheduleManager.getInstance(context)

    companion object {

        // reminder offsets in days
        private val backoffTimeList = listOf(1, 2, 3, 5, 7, 11, 15, 20, 28, 38, 48, 58);

        // 24 h × 60 min × 60 s × 1000 ms; a 7-day offset becomes 604800000 ms.
        const val ONE_DAY_IN_MS = 86400000L

        const val PUSH_TITLE_TEXT = "Ready for next session of quotes and senses"
        const val PUSH_MESSAGE_TEXT = "Ready for next session of quotes and senses"
        const val PUSH_REPLY_TEXT = "Let's begin!"
        const val PUSH_TEXT_TEXT = "Ready for next session of quotes and senses"

        const val PUSH_TITLE_EXTRA = "title"
        const val PUSH_MESSAGE_EXTRA = "message"
        const val PUSH_REPLY_EXTRA = "reply"
        const val PUSH_TEXT_EXTRA = "text"
    }

    /**
     * Calling this again replaces earlier reminders instead of adding more, because each offset
     * reuses its request code and AlarmManager.set cancels a prior alarm for the same
     * PendingIntent; the countdowns restart from now.
     */
    fun resetNotifications() {
        scheduleReminderNotifications()
    }

    private fun scheduleReminderNotifications() {
        // Each offset doubles as the request code, e.g. the 5-day entry fires at now + 432000000
        // ms under code 5.
        for (time in backoffTimeList) {
            scheduleBroadcast(getBroadcastIntent(),
                (time * ONE_DAY_IN_MS), time)
        }
    }

    fun scheduleLocalNotifications(localNotifications: List<LocalNotification>) {
        val pattern = "yyyy-MM-dd'T'HH:mm:ssZ"
        val formatter = DateTimeFormat.forPattern(pattern)
        for ((index, localNotification) in localNotifications.withIndex()) {
            // parseDateTime throws IllegalArgumentException for text not matching the pattern,
            // which ends the loop and leaves later entries unscheduled.
            val dateTime = formatter.parseDateTime(localNotification.datetime)
            // The request code is derived from the list position, so cancelLocalNotifications must
            // receive the same list in the same order.
            scheduleLocalBroadcast(getLocalBroadcastIntent(localNotification.text), dateTime.millis, localRequestCode(index))
        }
    }

    // Local request codes start above the largest reminder day offset so the two sets stay apart.
    private fun localRequestCode(index: Int): Int = index + backoffTimeList.last() + 1

    /**
     * triggerAtMillis is an absolute wall-clock time here, not an offset from now.
     */
    private fun scheduleLocalBroadcast(broadcastIntent: Intent, triggerAtMillis: Long, requestCode: Int) {
        AnalyticsManager.getInstance(context).logEvent("sham_broadcast_scheduled")
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with this code but swaps in the new
        // extras, so the latest title wins.
        val pending = PendingIntent.getBroadcast(context, requestCode, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP follows wall-clock time and wakes the device; set() lets newer Android
        // versions defer delivery.
        manager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pending)
    }


    private fun getLocalBroadcastIntent(title: String): Intent {
        val intent = Intent(context, LocalPushBroadcastReceiver::class.java)
        intent.action = "action_sham_broadcast"
        intent.putExtra(PUSH_TEXT_EXTRA, "")
        intent.putExtra(PUSH_TITLE_EXTRA, title)
        intent.putExtra(PUSH_MESSAGE_EXTRA, "")
        intent.putExtra(PUSH_REPLY_EXTRA, "")
        return intent
    }

    fun cancelLocalNotifications(localNotifications: List<LocalNotification>) {
        for ((index, localNotification) in localNotifications.withIndex()) {
            val intent = getLocalBroadcastIntent(localNotification.text)
            // Alarm matching ignores extras, so only the index-derived request code, action and
            // receiver decide which alarm is removed.
            val pending = PendingIntent.getBroadcast(context, localRequestCode(index), intent, PendingIntent.FLAG_CANCEL_CURRENT)
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            manager.cancel(pending)
        }
    }

    private fun scheduleBroadcast(broadcastIntent: Intent, timeInterval: Long, requestCode: Int) {
        AnalyticsManager.getInstance(context).logEvent("sham_broadcast_scheduled")
        val pending = PendingIntent.getBroadcast(context, requestCode, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInterval, pending)
    }

    private fun getBroadcastIntent(): Intent {
        val intent = Intent(context, LocalPushBroadcastReceiver::class.java)
        intent.action = "action_sham_broadcast"
        intent.putExtra(PUSH_TEXT_EXTRA, "")

        // The title is fixed when the intent is built, so all twelve reminders share the session
        // number stored at scheduling time, which defaults to 1.
        val user = UserManager.getInstance(context!!).user()
        val shamNotificationTitle = if (user.isSham) {
            context!!.getString(R.string.sham_v2_push_text)
        } else {
            val notificationTitle = context!!.getString(R.string.qs_push_text)
            String.format(notificationTitle, sharedPrefsBackoffScheduleManager.sessionNumber)
        }
        intent.putExtra(PUSH_TITLE_EXTRA, shamNotificationTitle)

        intent.putExtra(PUSH_MESSAGE_EXTRA, "")
        intent.putExtra(PUSH_REPLY_EXTRA, PUSH_REPLY_TEXT)
        return intent
    }

    fun cancelReminderNotifications() {
        // Because extras are not compared, an intent built with today's title still finds
        // reminders scheduled under an older one.
        val intent = getBroadcastIntent()
        for (time in backoffTimeList) {
            val pending = PendingIntent.getBroadcast(context, time, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            manager.cancel(pending)
        }
    }


}
