/*
 * Immutable value type; as a data class, equality compares all four fields.
 */
package com.dravera.core.model

data class CheckIn(
    val createdAt: Long,
    val checkInNumber: Int,
    val level: Float,
    val emoji: String
)
