/*
 * Holds a topic's name and key and makes them Parcelable, writing name then key so that
 * createFromParcel reads them back in the same order.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

data class FormTopics(val name: String, val key: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormTopics> = object : Parcelable.Creator<FormTopics> {
            // Both strings must have been written as non-null, because a null entry throws on the
            // !! assertion.
            override fun createFromParcel(source: Parcel): FormTopics =
                    FormTopics(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<FormTopics?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            writeString(key)
        }
    }
}
