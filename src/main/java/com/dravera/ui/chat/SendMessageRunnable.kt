/*
 * Holds the arguments for one SendMessageHandler.onMessageSent call so that the call can be run
 * later by anything that accepts a Runnable.
 */
package com.dravera.ui.chat

import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.api.response.TextRepliesResponse
import com.dravera.core.model.Message

class SendMessageRunnable(val index: Int, val texts: Array<String>,
                          val flag: Boolean, val fragment: ChatFragment,
                          val time: Long, val message: Message,
                          val text: String, val newMessageResponse: NewMessageResponse,
                          val textRepliesResponse: TextRepliesResponse) : Runnable {
    override fun run() {
        // Arguments are passed in constructor order, and the runnable keeps no state of its own.
        SendMessageHandler.onMessageSent(index, texts, flag, fragment, time, message, text, newMessageResponse, textRepliesResponse)
    }
}
