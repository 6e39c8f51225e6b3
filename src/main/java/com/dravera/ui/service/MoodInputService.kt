/*
 * Handles intents from mood notification actions. A clear action removes local notification 1 and
 * logs that. Otherwise, when both payload and response extras are present, it sends the payload to
 * the server as a check-in and logs the result. It also posts a follow-up notification built from
 * the response text and three route text/payload pairs. Senders must use the extra keys in the
 * companion object.
 */
package com.dravera.ui.service

import android.app.IntentService
import android.content.Intent

import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.MoodResponseRoute
import com.dravera.ui.util.PushUtils
import com.dravera.ui.util.RepositoryUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * If the user chooses one of the possible mood responses, this service is started to receive the data related to the chosen item
 * and send the mood input to the server.
 */
class MoodInputService : IntentService("MoodInputService") {
    override fun onHandleIntent(intent: Intent?) {
        val logger = AnalyticsManager.getInstance(applicationContext)

        // The clear action returns early, so its intent needs no mood extras.
        if (intent?.action == ACTION_CLEAR_NOTIFICATION) {
            PushUtils.deleteLocalNotification(applicationContext, 1)
            logger.logEvent(CLEARED_NOTIFICATION_EVENT_NAME)
            return
        }

        val payload = intent?.extras?.getString(EXTRA_PAYLOAD)
        val responseText = intent?.extras?.getString(EXTRA_RESPONSE)

        // If either extra is missing, nothing is sent, no follow-up is shown and no event is
        // logged.
        if (payload != null && responseText != null) {
            // The user id is read on the handler thread before launching, and the coroutine
            // captures that value.
            val userId = UserManager.getInstance(applicationContext).user.id
            // A new scope is made for each intent and is not tied to the service. onHandleIntent
            // therefore returns, and the follow-up is posted, without waiting for the check-in.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val pritafenRepository = RepositoryUtil.getPritafenRepository(applicationContext)
                    pritafenRepository.sendCheckIn(userId, payload.toString())
                    // If logging the success fails, a failure event is recorded. The outer catch
                    // covers errors from getting the repository and from sendCheckIn.
                    try {
                        logger.logEvent(
                            SUCCESS_EVENT_NAME,
                            hashMapOf("payload" to payload.toString())
                        )
                    } catch (e: Exception) {
                        logger.logEvent(FAIL_EVENT_NAME)
                    }
                } catch (e: Exception) {
                    logger.logEvent(FAIL_EVENT_NAME)
                }
            }
            // A missing route extra becomes an empty string, so exactly three routes are always
            // passed, some possibly blank.
            val responseRoutes = arrayOf(
                MoodResponseRoute(
                    intent.extras?.getString(EXTRA_RESPONSE_ROUTE_1_TEXT) ?: "",
                    intent.extras?.getString(EXTRA_RESPONSE_ROUTE_1_PAYLOAD) ?: ""
                ),
                MoodResponseRoute(
                    intent.extras?.getString(EXTRA_RESPONSE_ROUTE_2_TEXT) ?: "",
                    intent.extras?.getString(EXTRA_RESPONSE_ROUTE_2_PAYLOAD) ?: ""
                ),
                MoodResponseRoute(
                    intent.extras?.getString(EXTRA_RESPONSE_ROUTE_3_TEXT) ?: "",
                    intent.extras?.getString(EXTRA_RESPONSE_ROUTE_3_PAYLOAD) ?: ""
                )
            )
            // This notification is posted whatever the outcome of the check-in.
            PushUtils.sendMoodInputResponseNotification(applicationContext, responseText, responseRoutes)
        }
    }

    companion object {
        /**
         * The payload extra is the value sent as the check-in, and the response extra is the text
         * of the follow-up notification.
         */
        const val EXTRA_PAYLOAD = "mood_payload"
        const val EXTRA_RESPONSE = "mood_response"
        const val EXTRA_RESPONSE_ROUTE_1_TEXT = "mood_response_route1_text"
        const val EXTRA_RESPONSE_ROUTE_1_PAYLOAD = "mood_response_route1_payload"
        const val EXTRA_RESPONSE_ROUTE_2_TEXT = "mood_response_route2_text"
        const val EXTRA_RESPONSE_ROUTE_2_PAYLOAD = "mood_response_route2_payload"
        const val EXTRA_RESPONSE_ROUTE_3_TEXT = "mood_response_route3_text"
        const val EXTRA_RESPONSE_ROUTE_3_PAYLOAD = "mood_response_route3_payload"

        private const val SUCCESS_EVENT_NAME = "quick_mood_input_success"
        private const val FAIL_EVENT_NAME = "quick_mood_input_failed"
        private const val CLEARED_NOTIFICATION_EVENT_NAME = "quick_mood_input_notification_cleared"

        const val ACTION_CLEAR_NOTIFICATION = "clear_notification"
    }
}
