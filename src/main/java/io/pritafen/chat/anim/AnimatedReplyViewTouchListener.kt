/*
 * Forwards a touched reply to the chat as input, tagged with the id of the message that offered
 * it.
 */
package io.pritafen.chat.anim

import android.widget.TextView

import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.Reply

import io.pritafen.chat.listener.ChatInput
import io.pritafen.chat.listener.ChatInputListener

/**
 * A [ReplyViewTouchListener] that passes the touched reply on to the chat
 * as [ChatInput].
 */
class AnimatedReplyViewTouchListener(
    val message: RepliesMessage,
    private val chatInputListener: ChatInputListener
) : ReplyViewTouchListener {

    override fun didTouchReplyView(replyView: TextView, reply: Reply) {
        // The reply's title becomes the input's message text, and the message id links the answer
        // back to the replies message.
        val chatInput = ChatInput(
            reply.title,
            reply.payload,
            reply.symbol,
            message.pritafenMessageId
        )
        chatInputListener.onEnteredChatInput(chatInput)
    }
}
