/*
 * Declares callbacks for user actions on chat messages, such as link, phone number, video, image
 * and feedback clicks and long presses.
 */
package io.pritafen.chat.listener

import com.dravera.core.model.Message
import com.dravera.core.model.MessageFeedback

interface MessageActionsListener {
    fun messageUrlClicked(url: String)
    fun phoneNumberClicked(number: CharSequence)
    fun youtubeMessageClicked(youtubeId: String)
    fun messageLongClicked(message: Message)
    fun feedbackClicked(messageFeedback: MessageFeedback)
    fun notifyUserFirstTimeFeedbackDisplayed()
    fun openImageInFullScreenOnClick(imageUrl: String)
}
