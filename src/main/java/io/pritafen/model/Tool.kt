/*
 * Tool entry; locked, category and moduleId may be null.
 */
package io.pritafen.model

data class Tool(
        val key: String,
        val title: String,
        val payload: String,
        val imageUrl: String,
        val locked: Boolean?,
        val category: String?,
        val moduleId: String?
)
