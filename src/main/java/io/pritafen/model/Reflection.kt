/*
 * Journal reflection entry, a kind of GratitudeJournalView, with a creation time.
 */
package io.pritafen.model

data class Reflection(
    val id: String,
    val reflectionType: String,
    val text: String,
    val createdAt: Long,
) : GratitudeJournalView() {

}
