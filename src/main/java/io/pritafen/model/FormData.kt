/*
 * Holds the content of one form screen and flattens it into an Android Parcel so it can be passed
 * between components. The secondary constructor reads fields back in exactly the order
 * writeToParcel writes them. Adding, removing or reordering a field must therefore be done in both
 * places, or every later field is misread. Plain strings and string lists handle null themselves.
 * Nested parcelables get an int presence flag, and lists of parcelables get a flag plus a count
 * before their elements.
 */
package io.pritafen.model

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
    val notificationText: String?,
    val topLayout: FormTopLayout?,
    val sections: List<FormSection>?,
    val selection: List<FormSelection>?,
    val selectionHeader: String?,
    val agreement: String?,
    val terms: String?,
    val policy: String?
) : Parcelable {
    /**
     * Rebuilds an instance from a parcel positioned at the start of this object's bytes. On return
     * the parcel sits just past the last string, which FormPage depends on because it reads
     * FormData inline.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // Any nonzero flag counts as present, although writeToParcel only ever writes 0 or 1.
            when (it) {
                0 -> null
                else -> FormSplash.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            when (it) {
                0 -> null
                else -> FormInput.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readString(),
        // Presence flag first, then the element count
        parcel.readInt().let {
            // A list written as flag 1 and count 0 comes back as an empty list rather than null,
            // so empty and absent stay distinct. For example, two topics arrive as 1, then 2, then
            // both topics in order.
            when (it) {
                0 -> null
                else -> (0 until parcel.readInt()).map { FormTopics.CREATOR.createFromParcel(parcel) }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            when (it) {
                0 -> null
                else -> FormTopLayout.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readInt().let {
            when (it) {
                0 -> null
                else -> (0 until parcel.readInt()).map { FormSection.CREATOR.createFromParcel(parcel) }
            }
        },
        parcel.readInt().let {
            when (it) {
                0 -> null
                else -> (0 until parcel.readInt()).map { FormSelection.CREATOR.createFromParcel(parcel) }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null nested object costs one int, 0. A present one is written as 1 followed by its own
        // fields, which matches the check on the read side.
        splash.let {
            when (it) {
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // writeStringList records null itself, so messages needs no separate flag here or when it
        // is read back.
        parcel.writeStringList(messages)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(question)
        input.let {
            when (it) {
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(text)
        // The size goes before the elements because the reader needs the count to know how many
        // createFromParcel calls to make.
        topics.let {
            when (it) {
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    it.forEach { topic ->
                        topic.writeToParcel(parcel, flags)
                    }
                }
            }
        }
        parcel.writeString(button)
        parcel.writeString(notificationText)
        topLayout.let {
            when (it) {
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        sections.let {
            when (it) {
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    it.forEach { section ->
                        section.writeToParcel(parcel, flags)
                    }
                }
            }
        }
        selection.let {
            when (it) {
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    it.forEach { selection ->
                        selection.writeToParcel(parcel, flags)
                    }
                }
            }
        }
        parcel.writeString(selectionHeader)
        parcel.writeString(agreement)
        parcel.writeString(terms)
        parcel.writeString(policy)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android Parcelable contract looks up a static field named CREATOR. The nested reads in
     * the constructor also call it directly.
     */
    companion object CREATOR : Parcelable.Creator<FormData> {
        override fun createFromParcel(parcel: Parcel): FormData {
            return FormData(parcel)
        }

        override fun newArray(size: Int): Array<FormData?> {
            return arrayOfNulls(size)
        }
    }
}
