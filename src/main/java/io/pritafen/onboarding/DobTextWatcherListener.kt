/*
 * Callbacks that DobTextWatcher uses to send the masked text, cursor position, validity and
 * next-button state to its host.
 */
package io.pritafen.onboarding

import android.text.SpannableString

interface DobTextWatcherListener {
    fun setError()
    fun isValidDob(isValidDob: Boolean)
    fun setDateText(text: SpannableString)
    fun setEditText(text: String, selection: Int)
    fun setNextButton(enabled: Boolean)
}
