/*
 * Empty abstract base type extended by GratitudeJournalTimeStamp and GratitudeJournalTitle, giving
 * them a common supertype.
 */
package io.pritafen.model

abstract class GratitudeJournalView
