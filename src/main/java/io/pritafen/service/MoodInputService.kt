/*
 * Handles quick mood input intents on the IntentService worker thread. A "clear_notification"
 * action removes local notification 1 and logs that it was cleared. Any other action reads a mood
 * payload and a response, then sends the payload as a check-in on a separate IO coroutine. Without
 * waiting for that call, it posts a follow-up notification built from the response and three route
 * text and payload pairs. The check-in's success or failure is reported only through analytics
 * events.
 */
package io.pritafen.service

import android.app.IntentService
import android.content.Intent

import com.dravera.core.manager.UserManager
import com.dravera.core.model.MoodResponseRoute
import com.dravera.core.repository.NetworkRepository

import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.PushUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MoodInputService : IntentService("MoodInputService") {

    override fun onHandleIntent(intent: Intent?) {
        val action = intent?.action
        when(action) {
            "clear_notification" -> {
                PushUtils.deleteLocalNotification(applicationContext, 1)
                AnalyticsManager.getInstance(applicationContext).logEvent("quick_mood_input_notification_cleared")
            }
            else -> {
                val payload = intent?.extras?.get("mood_payload")
                val response = intent?.extras?.get("mood_response")

                // The method returns without sending anything when either extra is absent. Both
                // extras are read with get, so any extra type is accepted and later turned into
                // text with toString.
                if (intent == null || payload == null || response == null) return

                val userId = UserManager.getInstance(applicationContext).userId()

                // The coroutine runs in its own scope, so onHandleIntent does not wait for it and
                // the notification below is posted before the check-in finishes. A failure there
                // is only logged as quick_mood_input_failed.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val payloadString = payload.toString()
                        val networkRepository = NetworkRepository(applicationContext, false, false, false)
                        networkRepository.sendCheckIn(userId, payloadString)
                        val analyticsParams = HashMap<String, String?>()
                        analyticsParams["payload"] = payload.toString()
                        val manager = AnalyticsManager.getInstance(applicationContext)
                        manager.logEvent("quick_mood_input_success", analyticsParams)
                    }
                    catch (e: Exception) {
                        AnalyticsManager.getInstance(applicationContext).logEvent("quick_mood_input_failed")
                    }
                }

                // New interactive notification with three actions for user response.
                val routeText1 = intent.extras?.get("mood_response_route1_text")?.toString() ?: ""
                // Missing route extras become empty strings, so three routes are always built. For
                // example, if only route 1 is supplied, routes 2 and 3 are each ("", "").
                val routePayload1 = intent.extras?.get("mood_response_route1_payload")?.toString() ?: ""
                val routeText2 = intent.extras?.get("mood_response_route2_text")?.toString() ?: ""
                val routePayload2 = intent.extras?.get("mood_response_route2_payload")?.toString() ?: ""
                val routeText3 = intent.extras?.get("mood_response_route3_text")?.toString() ?: ""
                val routePayload3 = intent.extras?.get("mood_response_route3_payload")?.toString() ?: ""
                val routes = arrayOf(
                    MoodResponseRoute(routeText1, routePayload1),
                    MoodResponseRoute(routeText2, routePayload2),
                    MoodResponseRoute(routeText3, routePayload3)
                )

                // The response notification is posted whatever the outcome of the check-in.
                PushUtils.sendMoodInputResponseNotification(applicationContext, response.toString(), routes)
            }
        }
    }
}
