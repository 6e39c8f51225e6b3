/*
 * Carries feedback on the message identified by timestamp. Only userId and timestamp are required,
 * and the five mutable strings default to empty.
 */
package com.dravera.core.api.request

class MessageFeedbackRequest(
        val userId: String?,
        val timestamp: String,
        var feedback: String = "",
        var pritafenReplySymbol: String = "",
        var pritafenReplyText: String = "",
        var userReplyText: String = "",
        var previousPritafenSymbol: String = ""
)
