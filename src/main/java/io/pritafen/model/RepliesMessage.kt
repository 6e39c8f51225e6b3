/*
 * Message holding reply options tied to a message id, timed at construction with empty text.
 */
package io.pritafen.model

import java.util.Calendar

class RepliesMessage(messageId: String, val replies: List<Reply>) : Message(Calendar.getInstance().timeInMillis, "", pritafenMessageId = messageId) {

    /**
     * Equal only to another RepliesMessage with an equal replies list; id and time are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RepliesMessage) {
            return (replies == other.replies)
        }
        return false
    }
}
