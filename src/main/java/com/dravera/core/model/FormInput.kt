package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The FormInput class defines the response by the user.
 * - text: The user response for the field.
 * - key: The identifier for the field.
 */
data class FormInput(
    val text: String,
    val key: String
) : Parcelable {
    /**
     * Reads text and then key, matching writeToParcel. Both must be non-null strings, or the
     * assertion throws while reading.
     */
    constructor(parcel: Parcel) : this(
        text = parcel.readString()!!,
        key = parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(key)
    }

    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<FormInput> {
        override fun createFromParcel(parcel: Parcel): FormInput {
            return FormInput(parcel)
        }

        override fun newArray(size: Int): Array<FormInput?> {
            return arrayOfNulls(size)
        }
    }
}
