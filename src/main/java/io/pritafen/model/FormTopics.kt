/*
 * Parcelable name-and-key pair; @Parcelize writes and reads both strings automatically.
 */
package io.pritafen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FormTopics(
    val name: String,
    val key: String
) : Parcelable
