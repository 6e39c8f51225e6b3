/*
 * Checks local notifications for a sham user. With POST_NOTIFICATIONS granted and the SDK
 * initialised, a user with two sham notification times is saved, and starting MainActivity
 * schedules alarms. Passing an alarm's saved intent to LocalPushBroadcastReceiver by hand posts a
 * notification. The alarm at the first time carries the given title, and the latest alarm carries
 * the sham_v2_push_text string.
 */
package com.dravera.ui.receiver

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.dravera.core.manager.UserManager
import com.dravera.core.model.LocalNotification
import com.dravera.ui.PritafenUIKit
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalPushTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun shamUsersAlarmsAreScheduledAtStartAndPostTheirNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PritafenUIKit.init(app, "Pritafen Study", analyticsApiKey = "key")
        // The two times lie two and three hours ahead; the first is matched below, to the
        // millisecond, against an alarm's trigger time.
        val at = DateTime.now().plusHours(2).withMillisOfSecond(0)
        val user = TestBackend.signIn(app).copy(isSham = true, shamLocalNotifications =
            listOf(at, at.plusHours(1)).map { LocalNotification(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").print(it), "Time to breathe") })
        UserManager.getInstance(app).saveUserToPrefs(user)
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertEquals(14, alarms.size)
        val shade = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Calls the receiver directly with the intent saved in the alarm's PendingIntent, the
        // intent that alarm would deliver.
        LocalPushBroadcastReceiver().onReceive(app, shadowOf(alarms.single { it.triggerAtMs == at.millis }.operation).savedIntent)
        assertEquals("Time to breathe", shade.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
        // single() after the second delivery shows that the new notification replaced the first
        // one instead of being added beside it.
        LocalPushBroadcastReceiver().onReceive(app, shadowOf(alarms.maxBy { it.triggerAtMs }.operation).savedIntent)
        assertEquals(app.getString(com.dravera.ui.R.string.sham_v2_push_text),
            shade.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
    }
}
