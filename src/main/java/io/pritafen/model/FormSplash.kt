/*
 * Parcelable wrapper around one URL string, serialized by generated @Parcelize code.
 */
package io.pritafen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FormSplash(
    val url: String
): Parcelable
