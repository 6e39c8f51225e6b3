/*
 * Pairs each markdown marker string with the Typeface style constant it applies.
 */
package com.dravera.ui.util

import android.graphics.Typeface

enum class MarkdownTypes(val mark: String) {
    ITALIC("_") {
        override val typeFace: Int = Typeface.ITALIC
    },
    BOLD("**") {
        override val typeFace: Int = Typeface.BOLD
    };

    abstract val typeFace: Int
}
