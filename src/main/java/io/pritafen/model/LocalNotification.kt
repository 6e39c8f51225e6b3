/*
 * Pairs a notification's text with its date and time, both held as strings.
 */
package io.pritafen.model

data class LocalNotification(
    val datetime: String,
    val text: String
)
