package com.dravera.core.model

import java.util.Calendar

class RepliesMessage(
    messageId: String,
    val replies: List<Reply>
) : Message(
    timestamp = Calendar.getInstance().timeInMillis,
    text = "",
    incoming = false,
    messageId = messageId
) {
    /**
     * Equality looks at replies alone. messageId, timestamp and text are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is RepliesMessage) {
            replies == other.replies
        } else {
            false
        }
    }
}
