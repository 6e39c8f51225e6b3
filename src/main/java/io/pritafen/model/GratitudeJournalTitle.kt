/*
 * GratitudeJournalView variant holding a title string, compared by value as a data class.
 */
package io.pritafen.model

data class GratitudeJournalTitle(
    val title: String
) : GratitudeJournalView()
