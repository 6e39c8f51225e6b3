/*
 * Groups an optional message with the list of replies that go with it.
 */
package io.pritafen.model

data class MessageWithReplies(
    val message: Message?,
    val replies: List<Reply>
)
