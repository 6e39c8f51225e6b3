/*
 * Immutable Parcelable pair of an image string and text, with generated Parcel code.
 */
package io.pritafen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FormTopLayout(
    val image: String,
    val text: String
) : Parcelable
