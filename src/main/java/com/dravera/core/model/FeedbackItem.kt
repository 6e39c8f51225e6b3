/*
 * Selection state is mutable and nullable, while text and payload are fixed.
 */
package com.dravera.core.model

data class FeedbackItem constructor(val text: String, val payload: String, var selected: Boolean?)
