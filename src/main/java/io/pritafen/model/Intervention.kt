/*
 * Parcelable plan made of two week counts and a WeekCard list, with hand-written Parcel code. The
 * Parcel constructor must read in the same order writeToParcel writes: totalWeeks, weeklyGoal,
 * then the typed list.
 */
package io.pritafen.model

import android.os.Parcel
import android.os.Parcelable

data class Intervention(
    val totalWeeks: Int,
    val weeklyGoal: Int,
    val weekCards: List<WeekCard>
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(WeekCard.CREATOR) as List<WeekCard>
    )

    /**
     * The safe calls mean a null dest writes nothing and throws nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(totalWeeks)
        dest?.writeInt(weeklyGoal)
        dest?.writeTypedList(weekCards)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Intervention> {
        override fun createFromParcel(parcel: Parcel): Intervention {
            return Intervention(parcel)
        }

        override fun newArray(size: Int): Array<Intervention?> {
            return arrayOfNulls(size)
        }
    }
}
