/*
 * Moves a deactivation screen's content through Android Parcels, including a nested
 * ResumeMembership and a list of DeactivationScreenButtons. writeToParcel writes fields in a fixed
 * order and puts a 1/0 presence flag before each nullable list or object. Creator.createFromParcel
 * reads them back in exactly that order, so a change to one side must be mirrored on the other.
 * Nested objects are written inline by their own writeToParcel and read back by their CREATOR, so
 * their formats must stay in step too.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

class DeactivationScreen(
    val title: String?,
    val logoLightTheme: String?,
    val logoDarkTheme: String?,
    val screenText: List<List<String?>?>?,
    val partnerName: String?,
    val partnerContact: String?,
    val resumeMembership: ResumeMembership?,
    val screenButtons: List<DeactivationScreenButtons?>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(logoLightTheme)
        parcel.writeString(logoDarkTheme)
        // A null screenText is written as the flag 0 alone. Otherwise the code writes flag 1, the
        // outer size, then each inner list. For example, [[a, b], null] writes 1, 2, a two-string
        // list, then a null string list.
        if (screenText == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(screenText.size)
            for (textList in screenText) {
                parcel.writeStringList(textList)
            }
        }
        parcel.writeString(partnerName)
        parcel.writeString(partnerContact)
        if (resumeMembership == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            resumeMembership.writeToParcel(parcel, flags)
        }
        if (screenButtons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(screenButtons.size)
            for (button in screenButtons) {
                // Each button gets its own presence flag, so null entries come back as nulls in
                // the same positions.
                if (button == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    button.writeToParcel(parcel, flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<DeactivationScreen> {
        override fun createFromParcel(parcel: Parcel): DeactivationScreen {
            val title = parcel.readString()
            val logoLightTheme = parcel.readString()
            val logoDarkTheme = parcel.readString()
            // The reads below must follow the same field order as writeToParcel; one extra or
            // missing int shifts every later read.
            val hasScreenText = parcel.readInt() != 0
            var screenText: List<List<String?>?>? = null
            if (hasScreenText) {
                val screenTextSize = parcel.readInt()
                screenText = ArrayList(screenTextSize)
                for (i in 0 until screenTextSize) {
                    // createStringArrayList returns null for an inner list that was written as
                    // null, so inner nulls survive the round trip.
                    screenText.add(parcel.createStringArrayList())
                }
            }
            val partnerName = parcel.readString()
            val partnerContact = parcel.readString()
            val hasResumeMembership = parcel.readInt() != 0
            var resumeMembership: ResumeMembership? = null
            if (hasResumeMembership) {
                // The nested object is read inline only when its flag was 1, matching how
                // writeToParcel wrote it.
                resumeMembership = ResumeMembership.CREATOR.createFromParcel(parcel)
            }
            val hasScreenButtons = parcel.readInt() != 0
            var screenButtons: List<DeactivationScreenButtons?>? = null
            if (hasScreenButtons) {
                val screenButtonsSize = parcel.readInt()
                // The size was written just before the buttons, so each of the screenButtonsSize
                // iterations reads one flag and possibly one button.
                screenButtons = ArrayList(screenButtonsSize)
                for (i in 0 until screenButtonsSize) {
                    val hasButton = parcel.readInt() != 0
                    var button: DeactivationScreenButtons? = null
                    if (hasButton) {
                        button = DeactivationScreenButtons.CREATOR.createFromParcel(parcel)
                    }
                    screenButtons.add(button)
                }
            }
            return DeactivationScreen(
                title,
                logoLightTheme,
                logoDarkTheme,
                screenText,
                partnerName,
                partnerContact,
                resumeMembership,
                screenButtons
            )
        }

        override fun newArray(size: Int): Array<DeactivationScreen?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeactivationScreen> = Creator()
    }
}
