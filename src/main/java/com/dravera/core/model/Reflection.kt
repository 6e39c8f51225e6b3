/*
 * Gratitude journal entry with its type, text and creation timestamp.
 */
package com.dravera.core.model

data class Reflection(
    val id: String,
    val reflectionType: String,
    val text: String,
    val createdAt: Long,
) : GratitudeJournalView()
