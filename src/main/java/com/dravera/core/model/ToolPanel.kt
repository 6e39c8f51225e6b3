/*
 * Immutable tool panel texts and button; only buttonText is required, everything else nullable.
 */
package com.dravera.core.model

data class ToolPanel(
    val subtitle: String?,
    val noToolsText: List<String>?,
    val firstToolText: List<String>?,
    val buttonText: String,
    val buttonImage: String?,
    val payload: String?
)
