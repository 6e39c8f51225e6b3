package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The FormPage class defines a distinct screen in the onboarding flow.
 * A page contains the following properties:
 * - key: The key of the page.
 * - page: The page identifier.
 * - order: The order of the page in the onboarding flow.
 * - data: The configuration details of the page.
 */
data class FormPage(
    val key: String,
    val page: String,
    val order: Int,
    val data: FormData
) : Parcelable {
    /**
     * The nested data is read in place through FormData's creator, right after order. Any change
     * to the write order must be mirrored here.
     */
    constructor(parcel: Parcel) : this(
        key = parcel.readString()!!,
        page = parcel.readString()!!,
        order = parcel.readInt(),
        data = FormData.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(page)
        dest.writeInt(order)
        // This writes data's fields straight into the same parcel, with no class marker. That is
        // why the reader has to call FormData's creator at exactly this point.
        data.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<FormPage> {
        override fun createFromParcel(parcel: Parcel): FormPage {
            return FormPage(parcel)
        }

        override fun newArray(size: Int): Array<FormPage?> {
            return arrayOfNulls(size)
        }
    }
}
