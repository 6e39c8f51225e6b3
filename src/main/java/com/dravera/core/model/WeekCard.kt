/*
 * Parcelable week summary: number, end time in milliseconds and optional Lesson list, rebuilt by
 * CREATOR through the Parcel constructor.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

data class WeekCard(
    val weekNumber: Int,
    val weekEndTimeMilliseconds: Long,
    val modules: List<Lesson>?
) : Parcelable {
    /**
     * Reads int, long, then list, the order writeToParcel writes them; any mismatch shifts values
     * into wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.createTypedArrayList(Lesson)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(weekNumber)
        dest.writeLong(weekEndTimeMilliseconds)
        // A null modules list is written as null and read back as null.
        dest.writeTypedList(modules)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WeekCard> {
        override fun createFromParcel(parcel: Parcel) = WeekCard(parcel)

        override fun newArray(size: Int) = arrayOfNulls<WeekCard>(size)
    }
}
