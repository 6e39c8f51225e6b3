/*
 * Latest message, its latest replies and a new message payload, all nullable.
 */
package com.dravera.core.model

data class PolitePritafen(
    val mostRecentMessage: Message?,
    val mostRecentReplies: List<Reply>?,
    val newMessagePayload: String?
)
