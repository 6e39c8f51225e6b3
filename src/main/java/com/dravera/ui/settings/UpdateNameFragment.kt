/*
 * Lets the user change their first name by running a local check, then a server-side name check,
 * and sending the update request only after that check succeeds. The two requests are LiveData
 * streams from the inherited userInfoViewModel. The second stream is observed from inside the
 * first one's SUCCESS branch, so the update can never run before the check passes. When the update
 * succeeds, the stored user is rewritten in preferences, an analytics event is logged, a toast is
 * shown and the screen is popped off the back stack.
 */
package com.dravera.ui.settings

import android.view.View
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils

class UpdateNameFragment : UpdateDataBaseFragment() {
    /**
     * On failure this puts a message on updateTextLayout and returns false. For example, "   "
     * fails as blank, and a 21-character name fails with 20 passed as the format argument of the
     * message.
     */
    override fun validateInput(): Boolean {
        val name: String = updateEditText.text.toString()
        return when {
            name.isBlank() -> {
                updateTextLayout.error = resources.getString(R.string.empty_name_error)
                false
            }
            // The length is measured on the untrimmed text, so leading and trailing spaces count
            // toward the 20-character limit, while updateData sends the trimmed value.
            name.length > 20 -> {
                updateTextLayout.error = resources.getString(R.string.name_too_long_error, 20)
                false
            }
            else -> true
        }
    }

    override fun updateData() {
        val userId: String = userManager.user.id
        val name: String = updateEditText.text.toString().trim()

        // Both observers are bound to viewLifecycleOwner, so they stop receiving updates once the
        // fragment's view is destroyed.
        userInfoViewModel.validateName(userId, name).observe(
            viewLifecycleOwner,
            { response ->
                when (response.status) {
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                        // Disabling save while the check runs keeps the user from starting a
                        // second request chain.
                        saveButton.isEnabled = false
                    }
                    Status.SUCCESS -> {
                        // The progress bar stays visible and save stays disabled through this
                        // request, because its LOADING branch does nothing.
                        userInfoViewModel.updateUserName(userId, name).observe(
                            viewLifecycleOwner,
                            { updateResponse ->
                                when (updateResponse.status) {
                                    Status.LOADING -> {}
                                    Status.SUCCESS -> {
                                        // The cached user is changed only after the server accepts
                                        // the name, so preferences never hold an unsaved name.
                                        val user = userManager.user
                                        user.firstName = name
                                        userManager.saveUserToPrefs(user)
                                        progressBar.visibility = View.GONE

                                        analyticsManager.logEvent("settings_name_updated")

                                        ViewUtils.displayToast(
                                            requireContext(),
                                            resources.getString(R.string.update_name_success),
                                            0
                                        )
                                        parentFragmentManager.popBackStack()
                                    }
                                    Status.INTERNET_ERROR -> {
                                        progressBar.visibility = View.GONE
                                        // Both failure branches re-enable save so the user can
                                        // retry.
                                        saveButton.isEnabled = true
                                        ViewUtils.showInternetConnectionError(requireContext())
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
                    else -> {
                        progressBar.visibility = View.GONE
                        saveButton.isEnabled = true
                        // Any status other than LOADING or SUCCESS from the name check ends up
                        // here, and the server's message is preferred over the generic one when it
                        // is present.
                        if (response.errorMessage.isNullOrEmpty()) {
                            updateTextLayout.error = resources.getString(R.string.general_something_went_wrong)
                        } else {
                            updateTextLayout.error = response.errorMessage
                        }
                    }
                }
            }
        )
    }

    override val title: String get() = resources.getString(R.string.what_should_pritafen_call_you)

    /**
     * Read through UserManager.getInstance rather than the inherited userManager, and this field
     * pre-fills the input.
     */
    override val defaultInput: String get() = UserManager.getInstance(requireContext()).user.firstName

    override val hint: String get() = resources.getString(R.string.first_name)

    override val implementationInfo: String get() = "UPDATE_NAME"
}
