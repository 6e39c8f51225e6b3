/*
 * Survey settings defaulting to no items, position zero and cancellable.
 */
package io.pritafen.model

data class SurveyAttributes(
        var surveyType: String = "",
        val numItems: Int = 0,
        val itemPosition: Int = 0,
        val isCancellable: Boolean = true
)
