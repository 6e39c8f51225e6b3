/*
 * Pairs an optional message with its list of replies as value-compared data.
 */
package com.dravera.core.model

data class MessageWithReplies(val message: Message?, val replies: List<Reply>)
