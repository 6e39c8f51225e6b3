/*
 * Carries optional button text and payload for resuming a membership. It implements Parcelable so
 * Android can write it into a Parcel and read it back.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

class ResumeMembership(
    val buttonText: String?,
    val payload: String?
) : Parcelable {
    /**
     * Reads buttonText and then payload. Reversing this order would swap the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        parcel.writeString(payload)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResumeMembership> {
        override fun createFromParcel(parcel: Parcel): ResumeMembership {
            return ResumeMembership(parcel)
        }

        /**
         * Unparceling a typed array needs an array of nulls of the given size.
         */
        override fun newArray(size: Int): Array<ResumeMembership?> {
            return arrayOfNulls(size)
        }
    }
}
