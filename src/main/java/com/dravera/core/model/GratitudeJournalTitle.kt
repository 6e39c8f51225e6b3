/*
 * A journal list entry that holds a single title string.
 */
package com.dravera.core.model

data class GratitudeJournalTitle(val title : String) : GratitudeJournalView()
