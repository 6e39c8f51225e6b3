/*
 * Data holder grouping a list of Module items under a title, key and image string.
 */
package io.pritafen.model

data class Category(val title: String, val key:String, val image: String, val modules: List<Module>) {
}
