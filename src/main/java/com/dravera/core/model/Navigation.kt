/*
 * Navigation data holding the list of categories.
 */
package com.dravera.core.model

data class Navigation(
    val categories: List<Category>
)
