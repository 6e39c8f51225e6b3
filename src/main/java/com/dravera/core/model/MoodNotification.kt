/*
 * Notification content with a title, short and expanded message, and selectable moods.
 */
package com.dravera.core.model

data class MoodNotification(
    val title: String,
    val message: String,
    val message_expanded: String,
    val moods: List<MoodItem>
)
