/*
 * Groups a list of form pages and is not parcelable itself.
 */
package io.pritafen.model

data class FormOnboarding(
        val pages: List<FormPage>
)
