/*
 * Parcels a button's label, navigation title and nested string lists so it can travel inside
 * DeactivationScreen. writeToParcel and Creator.createFromParcel use the same field order. Each
 * list is prefixed with a 1/0 presence flag and the outer size.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

class DeactivationScreenButtons(
    val buttonText: String?,
    val navigationTitle: String?,
    val screenText: List<List<String?>?>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        parcel.writeString(navigationTitle)
        // A null screenText writes only 0. A non-null one writes 1, then its size, then each inner
        // list; an empty outer list writes 1, 0.
        if (screenText == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(screenText.size)
            for (textList in screenText) {
                parcel.writeStringList(textList)
            }
        }
    }

    class Creator : Parcelable.Creator<DeactivationScreenButtons> {
        override fun createFromParcel(parcel: Parcel): DeactivationScreenButtons {
            val buttonText = parcel.readString()
            val navigationTitle = parcel.readString()
            // The flag must be read before the size because the writer put the presence int first.
            val hasScreenText = parcel.readInt() != 0
            var screenText: List<List<String?>?>? = null
            if (hasScreenText) {
                val screenTextSize = parcel.readInt()
                screenText = ArrayList(screenTextSize)
                for (i in 0 until screenTextSize) {
                    screenText.add(parcel.createStringArrayList())
                }
            }
            return DeactivationScreenButtons(buttonText, navigationTitle, screenText)
        }

        override fun newArray(size: Int): Array<DeactivationScreenButtons?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeactivationScreenButtons> = Creator()
    }
}
