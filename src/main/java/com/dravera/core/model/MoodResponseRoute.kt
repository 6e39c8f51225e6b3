/*
 * A follow-up reply option made of text and an optional payload.
 */
package com.dravera.core.model

data class MoodResponseRoute(
    val text: String,
    val payload: String?
)
