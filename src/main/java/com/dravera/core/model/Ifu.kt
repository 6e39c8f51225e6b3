/*
 * Pairs an optional title with an optional URL, and either may be null.
 */
package com.dravera.core.model

data class Ifu(
        val title: String?,
        val url: String?
)
