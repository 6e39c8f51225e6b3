/*
 * Holds one chat message with its display, feedback, survey, selection and media-description data,
 * and decides equality and emoji-only content from a subset of those fields. Every constructor
 * parameter has a default, and createdAt takes the current time in milliseconds when the object is
 * built.
 */
package com.dravera.core.model

import com.squareup.moshi.Json
import com.vdurmont.emoji.EmojiParser
import java.util.Calendar

open class Message(
        var createdAt: Long = Calendar.getInstance().timeInMillis,
        open var text: String = "",
        open val outgoing: Boolean = false,

        /*
         * used when determining whether we should display the message.
         */
        var hidden: Boolean = false,
        val payload: String? = null,
        val symbol: String = "",
        var messageFeedback: MessageFeedback? = null,
        var surveyAttributes: SurveyAttributes? = null,

        var userMessageId: String = "",
        var pritafenMessageId: String = "",

        var showKeyboard: Boolean? = false,
        var select: FeedbackSelectMessage? = null,
        var selectedItems: List<String> = listOf(),
        @Json(name = "replies") val selectReplies: MutableList<Reply> = ArrayList(),

        var contentDescription: String? = null,
        var videoTranscript: String? = null,

        // fields to store crd feedback
        var descriptions : Map<String, String>? = null,
        var transcripts : Map<String, String>? = null,
        var emojis : Map<String, String>? = null,
        var crdType: String? = null
) {

    /**
     * True only when the text has a non-space character and nothing is left after removing emojis,
     * variation selectors and spaces; for "hi 😀" the leftover "hi" makes it false.
     */
    val isOnlyEmoji: Boolean
        get() {
            // make sure text is really empty (not just spaces)
            if (text.trim().isEmpty())
                // Empty or whitespace-only text does not count as emoji-only.
                return false

            // remove all emojis in the text string and make sure it has no text left
            var re = EmojiParser.removeAllEmojis(text).trim()

            // remove leftover emoji variation selectors and spaces
            re = re.replace("\uFE0F| ".toRegex(), "")

            return re.isEmpty()
        }

    override fun equals(other: Any?): Boolean {
        // Objects of different runtime classes, such as a subclass and a plain Message, never
        // compare equal.
        return if (this === other) true else if (other == null || other.javaClass != javaClass) false else {
            val messageOther = other as Message
            // Ids, keyboard flag, selection, replies, descriptions and crd fields are ignored, so
            // messages that differ only there are equal.
            return messageOther.createdAt == createdAt &&
                    messageOther.text == text &&
                    messageOther.outgoing == outgoing &&
                    messageOther.hidden == hidden &&
                    messageOther.payload == payload &&
                    messageOther.symbol == symbol &&
                    messageOther.messageFeedback == messageFeedback &&
                    messageOther.surveyAttributes == surveyAttributes
        }
    }

    /**
     * Uses only createdAt and text, both checked in equals, so equal messages share a hash.
     */
    override fun hashCode(): Int = this.createdAt.hashCode() * this.text.hashCode()
}
