/*
 * Pairs a piece of input text with a key and parcels both as two strings, text first and then key.
 */
package io.pritafen.model

import android.os.Parcel
import android.os.Parcelable

data class FormInput(val text: String, val key: String) : Parcelable {
    /**
     * Both reads use !!, so a null string at either position makes construction throw a
     * NullPointerException instead of producing a FormInput.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FormInput> {
        override fun createFromParcel(parcel: Parcel): FormInput {
            return FormInput(parcel)
        }

        override fun newArray(size: Int): Array<FormInput?> {
            return arrayOfNulls(size)
        }
    }
}
