/*
 * Immutable record of one module's display text, progress flags, optional payload, version and
 * optional id.
 */
package com.dravera.core.model

data class Module(
    val title: String,
    val key: String,
    val description: String,
    val timeToComplete: String,
    val started: Boolean,
    val completed: Boolean,
    val available: Boolean,
    val payload: String?,
    val version: String,
    val moduleId: String?,
)
