/*
 * Lets the user enter or change their referral code with a single server request, unlike the
 * two-stage name flow. A local format check comes first. Each response status maps to its own UI
 * state. On success the cached user gets the new code, an analytics event is logged and the screen
 * closes. Specific error statuses show specific messages on the field.
 */
package com.dravera.ui.settings

import android.view.View
import com.dravera.core.api.Status
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils

class UpdateReferralCodeFragment : UpdateDataBaseFragment() {
	override val title: String get() = resources.getString(R.string.update_referralcode_title)

	override val subTitle: String get() = resources.getString(R.string.update_referralcode_subtitle)

	override val hint: String get() = resources.getString(R.string.referral_code)

	override val defaultInput: String
		get() = UserManager.getInstance(requireContext()).user.displayReferralCode

	override val implementationInfo: String get() = "REFERRAL_CODE"

	override fun validateInput(): Boolean {
		val referralCode: String = updateEditText.text.toString()
		return when {
			// The space check runs first, so "a b" and even " " get the format error, and only an
			// empty string reaches the blank check.
			referralCode.contains(" ") -> {
				updateTextLayout.error = resources.getString(R.string.referralcode_format_error)
				false
			}
			referralCode.isBlank() -> {
				updateTextLayout.error = resources.getString(R.string.empty_referral_error)
				false
			}
			else -> true
		}
	}

	override fun updateData() {
		val userId: String = userManager.user.id
		// Trimming here still strips tabs or newlines, which the space-only check does not catch.
		val referralCode: String = updateEditText.text.toString().trim()

		userInfoViewModel.updateReferralCode(userId, referralCode).observe(
			viewLifecycleOwner,
			{ response ->
				when (response.status) {
					Status.LOADING -> {
						progressBar.visibility = View.VISIBLE
						saveButton.isEnabled = false
					}
					Status.SUCCESS -> {
						val user = userManager.user
						user.referralCode = referralCode
						userManager.saveUserToPrefs(user)
						progressBar.visibility = View.GONE

						// This uses AnalyticsManager.getInstance instead of the inherited
						// analyticsManager.
						AnalyticsManager.getInstance(requireContext()).logEvent("settings_referral_added")

						ViewUtils.displayToast(requireContext(),
							resources.getString(R.string.referral_update_success), 0)
						parentFragmentManager.popBackStack()
					}
					Status.INTERNET_ERROR -> {
						progressBar.visibility = View.GONE
						saveButton.isEnabled = true
						ViewUtils.showInternetConnectionError(requireContext())
					}
					// ERROR is treated as an invalid code, while ERROR_MAX_LIMIT gets its own
					// message.
					Status.ERROR -> {
						progressBar.visibility = View.GONE
						saveButton.isEnabled = true
						updateTextLayout.error =
							resources.getString(R.string.invalid_referralcode_error)
					}
					Status.ERROR_MAX_LIMIT -> {
						progressBar.visibility = View.GONE
						saveButton.isEnabled = true
						updateTextLayout.error = resources.getString(R.string.referral_max_error)
					}
					else -> {
						progressBar.visibility = View.GONE
						saveButton.isEnabled = true
						updateTextLayout.error =
							resources.getString(R.string.general_something_went_wrong)
					}
				}
			}
		)
	}
}
