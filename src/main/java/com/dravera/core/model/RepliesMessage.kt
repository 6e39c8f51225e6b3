/*
 * Outgoing Message with empty text and the current time that carries a list of replies. Two
 * instances are equal when their replies match.
 */
package com.dravera.core.model

import java.util.Calendar

class RepliesMessage(
    messageId: String,
    val replies: List<Reply>
) : Message(
    createdAt = Calendar.getInstance().timeInMillis,
    text = "",
    outgoing = true,
    pritafenMessageId = messageId
) {
    override fun equals(other: Any?): Boolean {
        return if (other is RepliesMessage) {
            replies == other.replies
        } else {
            false
        }
    }
}
