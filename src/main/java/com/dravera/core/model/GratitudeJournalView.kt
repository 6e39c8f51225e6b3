/*
 * Sealed base for journal list entries, so a when over it can be exhaustive.
 */
package com.dravera.core.model

sealed class GratitudeJournalView
