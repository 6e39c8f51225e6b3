/*
 * GratitudeJournalView variant carrying a Long timestamp, compared by value as a data class.
 */
package io.pritafen.model

data class GratitudeJournalTimeStamp(
    val timeStamp: Long
) : GratitudeJournalView()
