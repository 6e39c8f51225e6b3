/*
 * Carries one week's card data (its number, end time in milliseconds and optional lessons) and
 * lets Android pass it between components through a Parcel.
 */
package io.pritafen.model

import android.os.Parcel
import android.os.Parcelable

data class WeekCard(
    val weekNumber: Int,
    val weekEndTimeMilliseconds: Long,
    val modules: List<Lesson>?
)  : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them (int, long, typed list), so changing
     * only one of the two orders would misread the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.createTypedArrayList(Lesson.CREATOR)) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(weekNumber)
        dest.writeLong(weekEndTimeMilliseconds)
        // A null modules list is written as a marker that createTypedArrayList reads back as null,
        // so null survives the round trip.
        dest.writeTypedList(modules)
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Named CREATOR because Android looks up that static field to rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<WeekCard> {
        override fun createFromParcel(parcel: Parcel): WeekCard {
            return WeekCard(parcel)
        }

        override fun newArray(size: Int): Array<WeekCard?> {
            return arrayOfNulls(size)
        }
    }
}
