/*
 * Ties a FormData to a key, a page name and an order number. It parcels the three scalars first
 * and then the nested form data.
 */
package io.pritafen.model

import android.os.Parcel
import android.os.Parcelable

data class FormPage(
    val key: String,
    val page: String,
    val order: Int,
    val data: FormData
) : Parcelable {
    /**
     * FormData is read inline with no presence flag, matching writeToParcel, which writes it
     * unconditionally because data is non-null. Key and page must not be null, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        FormData.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(page)
        parcel.writeInt(order)
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FormPage> {
        override fun createFromParcel(parcel: Parcel): FormPage {
            return FormPage(parcel)
        }

        override fun newArray(size: Int): Array<FormPage?> {
            return arrayOfNulls(size)
        }
    }
}
