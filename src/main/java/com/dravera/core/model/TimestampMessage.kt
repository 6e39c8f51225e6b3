package com.dravera.core.model

/**
 * Keeps the caller's time and text.
 */
class TimestampMessage(time: Long, text: String)

    : Message(time, text)
