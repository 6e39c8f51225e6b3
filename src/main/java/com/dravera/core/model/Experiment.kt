/*
 * Value pair of two keys; as a data class, equality compares both.
 */
package com.dravera.core.model

data class Experiment(
    val experimentKey: String,
    val branchKey: String
)
