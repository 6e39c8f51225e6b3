package com.dravera.ui.chat.listener

import com.dravera.core.model.FeedbackSelectMessage

/**
 * A single-method fun interface, so callers can pass a lambda; payload and message id are never
 * null here.
 */
fun interface FeedbackMessageListener {
    /**
     * Called when the user has confirmed the feedback and submitted it.
     *
     * @param select           that triggered this feedback to be sent
     * @param selectedItems    the list of items that the user had selected
     * @param payload          the payload attached to the feedback
     * @param pritafenMessageId  id of the message the feedback belongs to
     */
    fun onFeedbackSent(select: FeedbackSelectMessage,
                       selectedItems: List<String>,
                       payload: String,
                       pritafenMessageId: String)
}
