/*
 * Wraps one non-null URL string and writes it to, or restores it from, a Parcel.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

data class FormSplash(
    val url: String
) : Parcelable {
    /**
     * The !! throws if the parcel holds a null string, which writeToParcel never writes because
     * url is non-null.
     */
    constructor(parcel: Parcel) : this(
        url = parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<FormSplash> {
        override fun createFromParcel(parcel: Parcel): FormSplash {
            return FormSplash(parcel)
        }

        override fun newArray(size: Int): Array<FormSplash?> {
            return arrayOfNulls(size)
        }
    }
}
