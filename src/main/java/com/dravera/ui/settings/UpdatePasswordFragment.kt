/*
 * Password variant of the update screen: it starts with an empty field and accepts any text that
 * UserUtils does not report as too short. A rejected password is reported in a dialog rather than
 * as an error on the field.
 */
package com.dravera.ui.settings

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dravera.ui.R
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils

class UpdatePasswordFragment : UpdateDataBaseFragment() {
	override fun validateInput(): Boolean {
		if (UserUtils.isPasswordTooShort(updateEditText.text.toString())) {
			val dialogBuilder: MaterialAlertDialogBuilder = ViewUtils.alertDialogBuilder(requireActivity())
			dialogBuilder.setTitle(R.string.invalid_password)
			dialogBuilder.setMessage(R.string.password_must_be_at_least)
			dialogBuilder.setPositiveButton(R.string.ok,
				{ _, _ -> updateEditText.requestFocus() })
			dialogBuilder.show()
			return false
		}

		return true
	}

	override fun updateData() {
	}

	override val title: String get() = resources.getString(R.string.update_password)

	override val hint: String get() = resources.getString(R.string.password)

	override val defaultInput: String get() = ""

	override val implementationInfo: String get() = "UPDATE_PASSWORD"
}
