/*
 * Lets a lesson's text fields, image URL and lock flag travel between Android components as a
 * Parcelable. writeToParcel writes the five strings in declaration order and then one byte, and
 * CREATOR rebuilds a Lesson through the private constructor, which must read them back in exactly
 * that order.
 */
package io.pritafen.model

import android.os.Parcel
import android.os.Parcelable

data class Lesson(
        val name: String = "",
        val title: String= "",
        val description: String= "",
        val payload: String = "",
        val imageUrl: String = "",
        val locked: Boolean = false
) : Parcelable {
    /**
     * A null string read back becomes empty, and any nonzero byte counts as locked.
     */
    private constructor(p: Parcel) : this(
            p.readString() ?: "",
            p.readString() ?: "",
            p.readString() ?: "",
            p.readString() ?: "",
            p.readString() ?: "",
            p.readByte() != 0.toByte()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(title)
        writeString(description)
        writeString(payload)
        writeString(imageUrl)
        writeByte((if (locked) 1 else 0).toByte())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Lesson> {
        override fun createFromParcel(parcel: Parcel): Lesson {
            return Lesson(parcel)
        }

        override fun newArray(size: Int): Array<Lesson?> {
            return arrayOfNulls(size)
        }
    }

}
