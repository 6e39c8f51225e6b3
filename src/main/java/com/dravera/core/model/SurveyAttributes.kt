package com.dravera.core.model

/**
 * Survey type, item count, current item position and whether the survey can be cancelled
 */
data class SurveyAttributes(
    var surveyType: String = "",
    val numItems: Int = 0,
    val itemPosition: Int = 0,
    val isCancellable: Boolean = true,
)
