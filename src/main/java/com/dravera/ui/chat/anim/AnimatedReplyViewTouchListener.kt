/*
 * Converts a touch on a reply view into chat input: the touched reply's fields are copied into a
 * ChatInput and passed to the chat input listener.
 */
package com.dravera.ui.chat.anim

import android.widget.TextView
import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.Reply
import com.dravera.ui.chat.listener.ChatInput
import com.dravera.ui.chat.listener.ChatInputListener

class AnimatedReplyViewTouchListener(val message: RepliesMessage,
                                     private val chatInputListener: ChatInputListener) : ReplyViewTouchListener {

    override fun didTouchReplyView(replyView: TextView, reply: Reply) {
        val chatInput = ChatInput(reply.title,
                reply.payload,
                reply.symbol,
                message.pritafenMessageId)
        chatInputListener.onEnteredChatInput(chatInput)
    }

}
