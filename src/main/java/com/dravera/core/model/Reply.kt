/*
 * Quick reply with optional content description and a mutable symbol.
 */
package com.dravera.core.model

open class Reply(
    val content_type: String = "",
    val payload: String = "",
    val title: String = "",
    var symbol: String = "",
    var contentDescription: String? = null
)
