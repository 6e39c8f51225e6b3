/*
 * A titled section with an optional list of message strings, parcelled as the title and then the
 * list.
 */
package io.pritafen.model

import android.os.Parcel
import android.os.Parcelable

data class FormSection(
    val title: String,
    val messages: List<String>?
) : Parcelable {
    /**
     * The title is required, so a null there throws at the !!. A null messages list, by contrast,
     * passes through createStringArrayList and comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(messages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FormSection> {
        override fun createFromParcel(parcel: Parcel): FormSection {
            return FormSection(parcel)
        }

        override fun newArray(size: Int): Array<FormSection?> {
            return arrayOfNulls(size)
        }
    }
}
