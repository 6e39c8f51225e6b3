/*
 * Defines the callbacks that message views use to report clicks, long clicks and feedback events;
 * implementers must provide all seven.
 */
package com.dravera.ui.chat.listener

import com.dravera.core.model.Message
import com.dravera.core.model.MessageFeedback
import com.dravera.core.model.VideoMessage

/**
 * Callbacks from message views; the content description may arrive as null.
 */
interface MessageActionsListener {
    fun messageLongClicked(message: Message)
    fun messageUrlClicked(url: String)
    fun openImageInFullScreenOnClick(imageUrl: String, contentDescription: String?)
    fun videoMessageClicked(message: VideoMessage)
    /**
     * Receives the number with commas stripped, as NumberClickableSpan extracts it.
     */
    fun customPhoneNumberClicked(number: String)
    fun feedbackClicked(messageFeedback: MessageFeedback)
    fun notifyUserFirstTimeFeedbackDisplayed()
}
