/*
 * Holds a plan's week count, weekly goal and week cards, and lets Android pass it through a
 * Parcel, where CREATOR rebuilds instances with the secondary constructor.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

data class Intervention(
    val totalWeeks: Int,
    val weeklyGoal: Int,
    val weekCards: List<WeekCard>
) : Parcelable {

    /**
     * Reads two ints and then the card list, in the exact order writeToParcel writes them;
     * changing one order without the other misreads the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(WeekCard.CREATOR) as List<WeekCard>
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // With a null dest nothing is written.
        dest?.apply {
            writeInt(totalWeeks)
            writeInt(weeklyGoal)
            writeTypedList(weekCards)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Intervention> {
        override fun createFromParcel(parcel: Parcel) = Intervention(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Intervention>(size)
    }
}
