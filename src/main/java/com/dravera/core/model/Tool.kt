/*
 * Immutable value holding one tool's display fields plus optional lock, category and module.
 */
package com.dravera.core.model

data class Tool(
    val key: String,
    val title: String,
    val payload: String,
    val imageUrl: String,
    val locked: Boolean?,
    val category: String?,
    val moduleId: String?
)
