/*
 * Describes a lesson with text fields, an image URL and a locked flag, all defaulted so that an
 * empty Lesson can be built. As a Parcelable, writeToParcel writes five strings and then a byte,
 * and the private constructor reads them back in that same order.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

data class Lesson(
        val name: String = "",
        val title: String = "",
        val description: String = "",
        val payload: String = "",
        val imageUrl: String = "",
        val locked: Boolean = false
) : Parcelable {
    /**
     * A null string read back becomes an empty string, and any nonzero byte means locked.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(payload)
        parcel.writeString(imageUrl)
        parcel.writeByte(if (locked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Lesson> {
        override fun createFromParcel(parcel: Parcel): Lesson {
            return Lesson(parcel)
        }

        override fun newArray(size: Int): Array<Lesson?> {
            return arrayOfNulls(size)
        }
    }
}
