/*
 * Holds nullable styling, text and button fields for an offboarding screen and implements
 * Parcelable so Android can carry it in a Parcel. writeToParcel writes the six strings, then the
 * string list, then the button list. Creator.createFromParcel reads them back in the same order,
 * so any change on one side must be mirrored on the other. Buttons are framed with int markers: 0
 * or 1 for a null or present list, then the size, then 0 or 1 before each entry.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

class OffboardingScreen(
    val backgroundColor: String?, val textColor: String?,
    val linkColor: String?, val textAlignment: String?, val title: String?,
    val image: String?, val screenText: List<String?>?,
    val screenButtons: List<OffboardingScreenButton?>?
) :
    Parcelable {
    /**
     * No file descriptors are written, so this returns zero flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
        parcel.writeString(textColor)
        parcel.writeString(linkColor)
        parcel.writeString(textAlignment)
        parcel.writeString(title)
        parcel.writeString(image)
        // writeStringList accepts a null list, and the reader restores this list with
        // createStringArrayList.
        parcel.writeStringList(screenText)
        if (screenButtons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the entries so the reader knows how many to loop over; a list
            // of [b, null] writes 1, 2, 1, b's fields, 0.
            parcel.writeInt(screenButtons.size)
            for (button in screenButtons) {
                if (button == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Each button writes its own fields, which OffboardingScreenButton.CREATOR
                    // reads back.
                    button.writeToParcel(parcel, flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<OffboardingScreen> {
        override fun createFromParcel(parcel: Parcel): OffboardingScreen {
            return OffboardingScreen(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else {
                    val length = parcel.readInt()
                    val arrayList: ArrayList<OffboardingScreenButton?> = ArrayList(length)
                    for (i in 0 until length) {
                        arrayList.add(
                            if (parcel.readInt() == 0) null else OffboardingScreenButton.CREATOR.createFromParcel(
                                parcel
                            )
                        )
                    }
                    arrayList
                })
        }

        override fun newArray(size: Int): Array<OffboardingScreen?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OffboardingScreen> = Creator()
    }
}
