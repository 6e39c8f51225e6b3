/*
 * Edits the user's first name. The field starts with the stored first name, is limited to 20
 * characters by the base name mode, and must not be blank. A valid value goes through the
 * activity-scoped UserInfoViewModel. Status updates toggle the progress bar and save button, and
 * success saves the name into the stored user and returns to the previous screen.
 */
package io.pritafen.settings

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.UserInfoViewModel

class UpdateNameFragment : UpdateDataBaseFragment() {

    override val title: String
        get() = resources.getString(R.string.what_should_pritafen_call_you)

    override val hint: String
        get() = resources.getString(R.string.first_name)

    override val defaultInput: String
        get() = UserManager.getInstance(mainActivity.applicationContext).user().firstName

    /**
     * Tests the raw text: "   " fails the blank check, and the length limit counts any surrounding
     * spaces.
     */
    override fun validateInput(): Boolean {
        val newName = binding.updateEditText.text.toString()
        return if (newName.isBlank()) {
            binding.updateTextLayout.error = resources.getString(R.string.empty_name_error)
            false
        } else if (newName.length > 20) {
            binding.updateTextLayout.error = resources.getString(R.string.name_too_long_error)
            false
        } else {
            true
        }
    }

    override fun updateData() {
        val userViewModel = ViewModelProvider(mainActivity).get(UserInfoViewModel::class.java)
        val userManager = UserManager.getInstance(requireContext())
        val currentUserId = userManager.userId()
        // Trimmed first, so "  Ann " is sent and stored as "Ann".
        val newName = binding.updateEditText.text.toString().trim()

        // Bound to viewLifecycleOwner; every call to updateData attaches a new observer to the
        // returned data.
        userViewModel.updateUserName(currentUserId, newName).observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // Runs only on success, keeping the saved first name unchanged if the request
                    // fails.
                    val user = userManager.user()
                    user.firstName = newName
                    userManager.saveUserToPrefs(user)

                    binding.progressBar.visibility = View.GONE
                    analyticsManager.logEvent("settings_name_updated")
                    ViewUtils.displayToast(mainActivity, resources.getString(R.string.update_name_success), Toast.LENGTH_SHORT)
                    mainActivity.fragmentBackNav()
                }
                Status.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    // Disabling the button while loading stops a second save from the button until
                    // the request ends.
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

    /**
     * Selects the name input setup in the base class.
     */
    override val implementationInfo: String
        get() = FRAGMENT_NAME
}
