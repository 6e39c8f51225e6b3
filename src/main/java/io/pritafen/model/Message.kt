/*
 * Models one chat message with its time, text, direction, visibility, payload and symbol, plus
 * optional feedback and survey data. It also tells whether the text is made up only of emoji. Two
 * messages that are equal always share createdAt and text, and hashCode uses only those two
 * fields.
 */
package io.pritafen.model

import com.vdurmont.emoji.EmojiParser
import io.pritafen.util.Constants

open class Message(open val createdAt: Long = 0L,
              open var text: String = "",
              val outgoing: Boolean = false,
              var hidden: Boolean = false,
              val payload: String? = null,
              val symbol: String = "",
              var messageFeedback: MessageFeedback? = null,
              var surveyAttributes: SurveyAttributes? = null,
              var userMessageId: String = "",
              var pritafenMessageId: String = "",
                   var replyAndText: Boolean? = false) {

    /**
     * Blank text returns false. Otherwise the text is stripped of emoji by EmojiParser and then of
     * whatever Constants.emojiModifier matches, and it counts as emoji-only when nothing but
     * whitespace remains.
     */
    fun isOnlyEmoji(): Boolean {
        val text = this.text.trim()
        if (text.isEmpty())
            return false

        val withoutEmoji = EmojiParser.removeAllEmojis(this.text).trim()
        val withoutModified = Constants.emojiModifier.replace(withoutEmoji, "")
        return withoutModified.isEmpty()

    }

    /**
     * userMessageId, pritafenMessageId and replyAndText are left out. A subclass instance never
     * equals a Message, because the classes must match exactly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Message

        return other.createdAt == createdAt
                && other.text == text
                && other.outgoing == outgoing
                && other.hidden == hidden
                && other.payload == payload
                && other.symbol == symbol
                && other.messageFeedback == messageFeedback
                && other.surveyAttributes == surveyAttributes

    }

    /**
     * Takes the product of the two hashes, so a text whose hash is 0 gives 0 for any createdAt.
     */
    override fun hashCode(): Int {
        return createdAt.hashCode() * text.hashCode()
    }
}
