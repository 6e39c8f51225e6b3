package com.dravera.core.model

/**
 * Defaults leave every field empty, so a Popup built without arguments fails isValid.
 */
class Popup(
    var type: String = "",
    val title: String = "",
    val body: String = "",
) {
    /**
     * Valid when the popup has a type and a title or a body
     */
    fun isValid(): Boolean {
        return type.isNotEmpty() && (title.isNotEmpty() || body.isNotEmpty())
    }
}
