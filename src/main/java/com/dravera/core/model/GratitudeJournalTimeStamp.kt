/*
 * A journal list entry that holds a timestamp as a Long.
 */
package com.dravera.core.model

data class GratitudeJournalTimeStamp(val timeStamp : Long) : GratitudeJournalView()
