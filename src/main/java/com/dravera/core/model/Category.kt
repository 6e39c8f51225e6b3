/*
 * Groups modules under a titled, keyed category with an image.
 */
package com.dravera.core.model

data class Category(
    val title: String,
    val key: String,
    val image: String,
    val modules: List<Module>
)
