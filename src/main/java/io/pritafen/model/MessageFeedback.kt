/*
 * Holds the feedback on a message together with the nearby reply symbols and texts.
 */
package io.pritafen.model

data class MessageFeedback(
    var feedback: String = "",
    var pritafenReplySymbol: String = "",
    var pritafenReplyText: String = "",
    var userReplyText: String = "",
    var previousPritafenSymbol: String = ""
)
