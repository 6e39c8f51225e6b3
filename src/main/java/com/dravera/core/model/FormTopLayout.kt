package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The FormTopLayout class defines the top layout of a form.
 * A top layout contains the following properties:
 * - image: The image of the top layout.
 * - text: The text of the top layout.
 */
data class FormTopLayout(
    val image: String,
    val text: String
) : Parcelable {
    /**
     * Image is read and then text, the same order writeToParcel uses. Both are asserted non-null,
     * so a null in either fails the read.
     */
    constructor(parcel: Parcel) : this(
        image = parcel.readString()!!,
        text = parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        dest.writeString(text)
    }

    override fun describeContents() = 0
    /**
     * The companion named CREATOR produces the static field that Android looks up to rebuild this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<FormTopLayout> {
        override fun createFromParcel(parcel: Parcel): FormTopLayout {
            return FormTopLayout(parcel)
        }

        override fun newArray(size: Int): Array<FormTopLayout?> {
            return arrayOfNulls(size)
        }
    }
}
