/*
 * Groups an optional ToolPanel with a non-null list of Tool values.
 */
package com.dravera.core.model

data class ToolsData(
    val toolPanel: ToolPanel?,
    val tools: List<Tool>
)
