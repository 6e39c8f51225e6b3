/*
 * Edits the account email. The field starts with the stored user's email and is checked by
 * UserUtils.isValidEmail and a blank test. A valid value is sent through the activity-scoped
 * UserInfoViewModel. Each status from that request drives the progress bar and save button, and
 * only on success is the new email written into the locally saved user before navigating back.
 */
package io.pritafen.settings

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import io.pritafen.util.UserUtils
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.UserInfoViewModel

class UpdateEmailFragment() : UpdateDataBaseFragment() {

    override val title: String
        get() = resources.getString(R.string.update_email)

    override val hint: String
        get() = resources.getString(R.string.email)

    override val defaultInput: String
        get() = UserManager.getInstance(mainActivity.applicationContext).user().email

    override val implementationInfo: String
        get() = FRAGMENT_EMAIL

    /**
     * Checks the untrimmed text; the first failing check sets an error message on the input layout
     * and returns false.
     */
    override fun validateInput(): Boolean {
        val newEmail = binding.updateEditText.text.toString()
        return if (!UserUtils.isValidEmail(newEmail)) {
            binding.updateTextLayout.setError(resources.getString(R.string.please_enter_valid_email))
            false
        } else if (newEmail.isBlank()) {
            binding.updateTextLayout.setError(resources.getString(R.string.empty_email_error))
            false
        } else {
            true
        }
    }

    override fun updateData() {
        // Scoped to the activity, so this is the same ViewModel instance other fragments of that
        // activity get.
        val userViewModel = ViewModelProvider(mainActivity).get(UserInfoViewModel::class.java)
        val userManager = UserManager.getInstance(requireContext())
        val currentUserId = userManager.userId()
        val newEmail = binding.updateEditText.text.toString().trim()

        // Observed with the view's lifecycle owner, so updates stop reaching this callback once
        // the fragment's view is destroyed.
        userViewModel.updateUserEmail(currentUserId, newEmail).observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // The local copy changes only here, so a failed request leaves the stored
                    // email as it was.
                    val user = userManager.user()
                    user.email = newEmail
                    userManager.saveUserToPrefs(user)

                    binding.progressBar.visibility = View.GONE
                    analyticsManager.logEvent("settings_email_updated")
                    ViewUtils.displayToast(mainActivity, resources.getString(R.string.update_email_success), Toast.LENGTH_SHORT)
                    mainActivity.fragmentBackNav()
                }
                Status.LOADING -> {
                    // The save button stays disabled until a final status arrives, so it cannot
                    // submit again while this request is loading.
                    binding.progressBar.visibility = View.VISIBLE
                    binding.saveButton.isEnabled = false
                }
                Status.INTERNET_ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    binding.saveButton.isEnabled = true
                    ViewUtils.showInternetConnectionError(mainActivity)
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                    binding.saveButton.isEnabled = true
                    ViewUtils.displayToast(mainActivity, resources.getString(R.string.general_something_went_wrong), Toast.LENGTH_LONG)
                }
            }
        })
    }
}
