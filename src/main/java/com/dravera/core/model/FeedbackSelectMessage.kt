/*
 * Each instance gets its own new empty replies list unless one is passed in.
 */
package com.dravera.core.model

data class FeedbackSelectMessage(
    val replies: MutableList<Reply> = ArrayList(),
    val type: String,
    val items: List<FeedbackItem>
) : Message()
