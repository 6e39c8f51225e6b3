/*
 * Sets up the password mode with an empty starting value and masked text. Too-short input is
 * reported in an alert dialog instead of as a field error.
 */
package io.pritafen.settings

import com.pritafen.R
import io.pritafen.util.UserUtils
import io.pritafen.util.ViewUtils

class UpdatePasswordFragment() : UpdateDataBaseFragment() {
    override fun validateInput(): Boolean {
        // Checks the raw field text with UserUtils.isPasswordTooShort, shows the dialog and
        // returns false.
        return if (UserUtils.isPasswordTooShort(binding.updateEditText.text.toString())) {
            ViewUtils.alertDialogBuilder(requireActivity()).apply {
                setTitle(R.string.invalid_password)
                setMessage(R.string.password_must_be_at_least)
                // Pressing OK refocuses the field, which makes the base focus listener reopen the
                // keyboard.
                setPositiveButton(R.string.ok) { _, _ -> binding.updateEditText.requestFocus() }
                show()
            }

            false
        } else {
            true
        }

    }

    override fun updateData() {
    }

    override val title: String
        get() = resources.getString(R.string.update_password)

    override val hint: String
        get() = resources.getString(R.string.password)

    override val defaultInput: String
        get() = ""

    override val implementationInfo: String
        get() = FRAGMENT_PASS
}
