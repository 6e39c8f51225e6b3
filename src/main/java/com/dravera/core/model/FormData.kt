/*
 * Holds the text, lists and nested parts of one form screen, all nullable, and lets it travel
 * between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and the private constructor reads them back in that same order, so the two must always
 * change together. Nested objects handle their own layout through their own writeToParcel and
 * CREATOR. The companion CREATOR builds instances by calling the private constructor through
 * Creator.
 */
package com.dravera.core.model

import android.os.Parcel
import android.os.Parcelable

data class FormData(
    val splash: FormSplash?,
    val messages: List<String>?,
    val title: String?,
    val subtitle: String?,
    val question: String?,
    val input: FormInput?,
    val text: String?,
    val topics: List<FormTopics>?,
    val button: String?,
    val cancelButton: String?,
    val altButton: String?,
    val altCancelButton: String?,
    val notificationText: String?,
    val topLayout: FormTopLayout?,
    val sections: List<FormSection>?,
    val selection: List<FormSelection>?,
    val selectionHeader: String?,
    val agreement: String?,
    val terms: String?,
    val footer: String?,
    val policy: String?,
    val image: String?,
    val fields: List<FormField>?,
    val updateEmailButton: String?,
    val resendCodeButton: String?,
    val description: String?,
    val subdescription: String?
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence flag; lists additionally carry their size.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else FormSplash.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else FormInput.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { FormTopics.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else FormTopLayout.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { FormSection.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { FormSelection.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { FormField.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Each write here pairs with exactly one read in the private constructor, in the same
     * position. Adding, dropping or reordering a field on only one side shifts every later read,
     * which yields wrong values or an exception.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (splash == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The caller's flags are passed down so nested objects are written under the same
            // rules as this one.
            splash.writeToParcel(parcel, flags)
        }
        // No presence flag is written here, because writeStringList records a null list itself and
        // createStringArrayList turns it back into null.
        parcel.writeStringList(messages)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(question)
        if (input == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            input.writeToParcel(parcel, flags)
        }
        parcel.writeString(text)
        if (topics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, two topics are written as 1, 2 and then two topic records; the reader
            // reads the 1, builds List(2) and calls createFromParcel twice. A null list writes
            // only 0, and no size is read back.
            parcel.writeInt(topics.size)
            for (topic in topics) {
                topic.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(button)
        parcel.writeString(cancelButton)
        parcel.writeString(altButton)
        parcel.writeString(altCancelButton)
        parcel.writeString(notificationText)
        if (topLayout == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topLayout.writeToParcel(parcel, flags)
        }
        // An empty list writes 1 and then 0, so it comes back as an empty list rather than null,
        // and that difference survives the round trip.
        if (sections == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sections.size)
            for (section in sections) {
                section.writeToParcel(parcel, flags)
            }
        }
        if (selection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(selection.size)
            for (item in selection) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(selectionHeader)
        parcel.writeString(agreement)
        parcel.writeString(terms)
        parcel.writeString(footer)
        parcel.writeString(policy)
        parcel.writeString(image)
        if (fields == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fields.size)
            for (field in fields) {
                field.writeToParcel(parcel, flags)
            }
        }
        // These last four strings are also read last, so any new field placed after them must be
        // read after subdescription as well.
        parcel.writeString(updateEmailButton)
        parcel.writeString(resendCodeButton)
        parcel.writeString(description)
        parcel.writeString(subdescription)
    }

    /**
     * Returning 0 means no special objects, such as file descriptors, are flagged in this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FormData> {
        override fun createFromParcel(parcel: Parcel): FormData {
            return FormData(parcel)
        }

        /**
         * The array starts full of nulls, which Parcel fills when it reads typed arrays.
         */
        override fun newArray(size: Int): Array<FormData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormData> = Creator()
    }
}
