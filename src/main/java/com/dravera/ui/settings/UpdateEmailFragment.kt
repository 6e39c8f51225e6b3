/*
 * Edits the signed-in user's email: the field starts from the stored email, validateInput checks
 * the raw text, and updateData sends the trimmed address through userInfoViewModel and reacts to
 * each Resource status. If a success reports that verification is still pending, it stores the
 * code and pending address, pops this screen, posts an UNVERIFIED result and opens
 * VerifyEmailFragment. Any other success writes the new email to the stored user and pops back.
 * Loading and failure states toggle progressBar and saveButton.
 */
package com.dravera.ui.settings

import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.EmailStatusResponse
import com.dravera.core.manager.UserManager
import com.dravera.ui.R
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils

class UpdateEmailFragment : UpdateDataBaseFragment() {

    override val title: String get() = resources.getString(R.string.update_email)

    /**
     * Read from UserManager on each access, but the base class reads it only once, when it fills
     * the field.
     */
    override val defaultInput: String get() = UserManager.getInstance(requireContext()).user.email

    override val hint: String get() = resources.getString(R.string.email)

    override val implementationInfo: String get() = FRAGMENT_EMAIL

    override fun validateInput(): Boolean {
        var validInput = false
        val newEmail = updateEditText.text.toString()

        // The blank check runs only when UserUtils.isValidEmail accepts the text. The text is
        // checked untrimmed here, while updateData trims it.
        if (!UserUtils.isValidEmail(newEmail)) {
            updateTextLayout.error = resources.getString(R.string.please_enter_valid_email)
        } else if (newEmail.isBlank()) {
            updateTextLayout.error = resources.getString(R.string.empty_email_error)

        } else {
            validInput = true
        }
        // True only when neither branch set an error on the layout.
        return validInput
    }

    override fun updateData() {
        val userId = userManager.user.id
        val newEmail = updateEditText.text.toString().trim()
        if (newEmail != userManager.user.email) {
            val emailUpdated = userInfoViewModel.updateUserEmail(userId, newEmail)
            // Observed with viewLifecycleOwner, so callbacks stop once the fragment's view is
            // destroyed. Each call to updateData registers another observer.
            emailUpdated.observe(viewLifecycleOwner) { response: Resource<EmailStatusResponse> ->
                when (response.status) {
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                        saveButton.isEnabled = false
                    }

                    Status.SUCCESS -> {
                        val updatedUser = userManager.user
                        val responseUser: EmailStatusResponse? = response.data
                        // Verification counts as pending only when the response exists,
                        // emailVerificationEnabled is exactly true and the code is not VERIFIED. A
                        // null flag counts as not enabled.
                        if (responseUser != null &&
                            responseUser.emailVerificationEnabled == true &&
                            responseUser.currentEmailVerificationCode != "VERIFIED"
                        ) {
                            // The stored email is left unchanged in this branch; only the code and
                            // the pending address are saved, with nulls mapped to empty strings.
                            updatedUser.currentEmailVerificationCode =
                                responseUser.currentEmailVerificationCode ?: ""
                            updatedUser.emailPendingVerification =
                                responseUser.emailPendingVerification ?: ""
                            userManager.saveUserToPrefs(updatedUser)
                            // This screen is popped first, then UNVERIFIED is posted under the
                            // settings_red_dot_fragment_key result key, and then
                            // VerifyEmailFragment replaces the container on a back stack entry
                            // named email_verification_fragment.
                            parentFragmentManager.popBackStack()
                            parentFragmentManager.setFragmentResult(
                                "settings_red_dot_fragment_key",
                                bundleOf(
                                    "settings_red_dot_arg" to "UNVERIFIED"
                                )
                            )
                            parentFragmentManager.beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_in_right,
                                    R.anim.slide_out_left,
                                    R.anim.slide_in_left,
                                    R.anim.slide_out_right
                                )
                                .replace(
                                    R.id.settings_fragment_container_view,
                                    VerifyEmailFragment()
                                )
                                .addToBackStack("email_verification_fragment").commit()
                        } else {
                            updatedUser.email = newEmail
                            userManager.saveUserToPrefs(updatedUser)
                            // saveButton stays disabled here because the screen is popped right
                            // after.
                            progressBar.visibility = View.GONE
                            analyticsManager.logEvent("settings_email_updated")
                            ViewUtils.displayToast(
                                requireContext(),
                                resources.getString(R.string.update_email_success),
                                Toast.LENGTH_SHORT
                            )
                            parentFragmentManager.popBackStack()
                        }
                    }

                    Status.INTERNET_ERROR -> {
                        progressBar.visibility = View.GONE
                        saveButton.isEnabled = true
                        ViewUtils.showInternetConnectionError(requireContext())
                    }

                    else -> {
                        progressBar.visibility = View.GONE
                        saveButton.isEnabled = true
                        // A null or empty errorMessage falls back to the generic
                        // something-went-wrong string.
                        val error: String =
                            if (response.errorMessage.isNullOrEmpty()) resources.getString(
                                R.string.general_something_went_wrong
                            ) else response.errorMessage.toString()
                        ViewUtils.showErrorDialog(
                            requireContext(),
                            response.errorTitle.toString(),
                            error
                        )
                    }
                }
            }
        }
    }
}
