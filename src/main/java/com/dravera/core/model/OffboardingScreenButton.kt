/*
 * Holds the colors, alignment and text for one offboarding screen button and flattens them into an
 * Android Parcel and back. Fields carry no tags in the Parcel and are read back by position, so
 * writeToParcel and the Parcel constructor must keep the same order.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

class OffboardingScreenButton(
    val backgroundColor: String?,
    val textColor: String?,
    val linkColor: String?,
    val subtitleColor: String?,
    val textAlignment: String?,
    val buttonText: String?,
    val navigationTitle: String?,
    val subtitle: String?,
    val screenText: List<String>?
) : Parcelable {
    /**
     * Reads the eight nullable strings and then the list, in writeToParcel's order. A list written
     * as null comes back as null, not empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
        parcel.writeString(textColor)
        parcel.writeString(linkColor)
        parcel.writeString(subtitleColor)
        parcel.writeString(textAlignment)
        parcel.writeString(buttonText)
        parcel.writeString(navigationTitle)
        parcel.writeString(subtitle)
        parcel.writeStringList(screenText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up this CREATOR companion to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<OffboardingScreenButton> {
        override fun createFromParcel(parcel: Parcel): OffboardingScreenButton {
            return OffboardingScreenButton(parcel)
        }

        override fun newArray(size: Int): Array<OffboardingScreenButton?> {
            return arrayOfNulls(size)
        }
    }
}
