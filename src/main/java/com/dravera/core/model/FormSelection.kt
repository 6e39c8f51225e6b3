package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The FormSelection class defines the selection for the choice prompt type.
 *  - text: Text option.
 *  - subtext: Subtext associated with the text.
 *  - image: The image displayed for this selection.
 *  - payload: The payload sent to the conversational model.
 *  - mostCommon: Whether this selection is marked as the most common one.
 */
data class FormSelection(
    val text: String,
    val subtext: String,
    val image: String,
    val payload: String,
    val mostCommon: Boolean?
) : Parcelable {
    /**
     * The read order must match writeToParcel. The four strings are asserted non-null, and the
     * flag decides whether a second int is read.
     */
    constructor(parcel: Parcel) : this(
        text = parcel.readString()!!,
        subtext = parcel.readString()!!,
        image = parcel.readString()!!,
        payload = parcel.readString()!!,
        // A leading 0 marks a missing value, otherwise the value follows
        mostCommon = if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(subtext)
        dest.writeString(image)
        dest.writeString(payload)
        // A flag and then the value keep three states apart. Null is written as 0, false as 1, 0
        // and true as 1, 1.
        dest.writeInt(if (mostCommon == null) 0 else 1)
        mostCommon?.let {
            dest.writeInt(if (it) 1 else 0)
        }
    }

    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FormSelection> {
            override fun createFromParcel(parcel: Parcel) = FormSelection(parcel)
            override fun newArray(size: Int): Array<FormSelection?> = arrayOfNulls(size)
        }
    }
}
