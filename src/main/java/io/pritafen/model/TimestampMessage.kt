package io.pritafen.model

/**
 * Keeps the caller's time and text; replies are never dynamic here.
 */
class TimestampMessage(time: Long, text: String)

    : Message(time, text, dynamicReplies = false)
