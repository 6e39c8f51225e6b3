package com.dravera.core.model

/**
 * dateTime is kept as an unparsed String.
 */
data class LocalNotification(
        val dateTime: String,
        val text: String
)
