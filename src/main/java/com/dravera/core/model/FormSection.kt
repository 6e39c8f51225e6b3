/*
 * Holds an optional section title and an optional list of message strings, and flattens both into
 * a Parcel so a section can pass between Android components.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The FormSection class defines message content.
 * - title: The section title.
 * - messages: The list of message strings.
 */
data class FormSection(
    val title: String?,
    val messages: List<String>?
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; a null list written by writeStringList comes
     * back null, not empty.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString(),
        messages = parcel.createStringArrayList()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeStringList(messages)
    }

    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<FormSection> {
        override fun createFromParcel(parcel: Parcel): FormSection {
            return FormSection(parcel)
        }

        override fun newArray(size: Int): Array<FormSection?> {
            return arrayOfNulls(size)
        }
    }
}
