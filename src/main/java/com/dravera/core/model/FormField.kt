package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The FormField class defines the title and request of a FormPage field.
 * A field contains the following properties:
 * - title: The prompt for the field.
 * - key: The identifier for the field.
 * - requirementsText: The constraints for the field.
 * - minimumLength: The minimum number of characters required in the field.
 */
data class FormField(
    val title: String,
    val key: String,
    val requirementsText: String?,
    val minimumLength: Int?
) : Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them. A null title or key fails here
     * on the non-null assertion, and so does the whole read.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString()!!,
        key = parcel.readString()!!,
        requirementsText = parcel.readString(),
        // A leading 0 marks a missing value, otherwise the value follows
        minimumLength = if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(key)
        dest.writeString(requirementsText)
        // A presence flag comes before the value so that null survives the round trip. For
        // example, 5 is written as 1, 5 and null as a single 0.
        if (minimumLength == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(minimumLength)
        }
    }

    override fun describeContents() = 0
    /**
     * Android finds the creator through a static field named CREATOR. Naming the companion CREATOR
     * produces that field.
     */
    companion object CREATOR : Parcelable.Creator<FormField> {
        override fun createFromParcel(parcel: Parcel): FormField {
            return FormField(parcel)
        }

        override fun newArray(size: Int): Array<FormField?> {
            return arrayOfNulls(size)
        }
    }
}
