/*
 * Groups feedback with the reply texts and symbols around it; every field defaults to an empty
 * string.
 */
package com.dravera.core.model

data class MessageFeedback(
    var feedback: String = "",
    var pritafenReplySymbol: String = "",
    var pritafenReplyText: String = "",
    var userReplyText: String = "",
    var previousPritafenSymbol: String = ""
)
