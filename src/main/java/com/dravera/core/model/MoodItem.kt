/*
 * One mood button with its payload, reply text and follow-up routes.
 */
package com.dravera.core.model

data class MoodItem(
    val button: String,
    val payload: String,
    val response_text: String,
    val response_routes: List<MoodResponseRoute>
)
