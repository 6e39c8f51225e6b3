/*
 * Enables the name validation icon only while the watched field holds text. The check runs again
 * after every edit, and an empty field disables the icon.
 */
package io.pritafen.onboarding

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

class NameValidationTextWatcher(
    private val validateNameImageView: ImageView,
    private val validateNameEditText: EditText,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editTextChanged: Editable?) {
        // Reads the field itself rather than the Editable passed in.
        validateNameImageView.isEnabled = validateNameEditText.text.toString().isNotEmpty()
    }
}
