/*
 * Immutable Parcelable record of four strings, with @Parcelize-generated Parcel code.
 */
package io.pritafen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FormSelection(
    val text: String,
    val subtext: String,
    val image: String,
    val payload: String
) : Parcelable
