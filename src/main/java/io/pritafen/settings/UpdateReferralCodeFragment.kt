/*
 * Lets the user change their referral code through the form supplied by UpdateDataBaseFragment.
 * validateInput rejects the text before anything is sent, and updateData posts the trimmed code
 * through UserInfoViewModel and reacts to each status the returned LiveData emits. Only after the
 * server reports success is the code written into the user stored by UserManager, followed by an
 * analytics event, a toast and back navigation. The overridden properties give the form its title,
 * subtitle, hint, identifier and a starting value taken from the stored user's current code.
 */
package io.pritafen.settings

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pritafen.MainActivity
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.UserInfoViewModel

class UpdateReferralCodeFragment: UpdateDataBaseFragment() {

    /**
     * The space check runs before the blank check, so input made only of spaces, such as "  ",
     * shows the format error, while "" shows the empty error. Returns true only when neither case
     * applies.
     */
    override fun validateInput(): Boolean {
        val input = binding.updateEditText.text.toString()
        return when {
            input.contains(" ") -> {
                binding.updateTextLayout.error = resources.getString(R.string.referralcode_format_error)
                false
            }
            input.isBlank() -> {
                binding.updateTextLayout.error = resources.getString(R.string.empty_referral_error)
                false
            }
            else -> true
        }
    }

    override fun updateData() {

        // Scoped to the activity, so this is the same UserInfoViewModel instance other fragments
        // of that activity get.
        val userInfoVM = ViewModelProvider(mainActivity).get(UserInfoViewModel::class.java)

        val userManager = UserManager.getInstance(requireContext())
        val userId = userManager.userId()
        // This one trimmed value is both sent to the server and stored locally on success, so the
        // two copies match.
        val referralCode = binding.updateEditText.text.toString().trim()

        // Observing with viewLifecycleOwner detaches the observer when this fragment's view is
        // destroyed.
        userInfoVM.updateReferralCode(userId, referralCode).observe(viewLifecycleOwner) { res ->
            when(res.status) {
                Status.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    // Disabled while the request runs so the same code cannot be submitted twice;
                    // every failure branch turns it back on.
                    binding.saveButton.isEnabled = false
                }
                Status.SUCCESS -> {
                    // The locally stored user is changed only after the server accepts the code,
                    // so a failed request leaves the old value in place.
                    val user = userManager.user()
                    user.referralCode = referralCode
                    userManager.saveUserToPrefs(user)
                    binding.progressBar.visibility = View.GONE
                    AnalyticsManager.getInstance(requireContext()).logEvent("settings_referral_added")
                    ViewUtils.displayToast(mainActivity, resources.getString(R.string.referral_update_success))
                    (mainActivity as MainActivity).fragmentBackNav()
                }
                // Each failure hides the progress bar and leaves the user on the form to try
                // again.
                Status.INTERNET_ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    binding.saveButton.isEnabled = true
                    ViewUtils.showInternetConnectionError(mainActivity)
                }
                Status.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    binding.saveButton.isEnabled = true
                    binding.updateTextLayout.error = resources.getString(R.string.invalid_referralcode_error)
                }
                Status.ERROR_MAX_LIMIT -> {
                    binding.progressBar.visibility = View.GONE
                    binding.saveButton.isEnabled = true
                    binding.updateTextLayout.error = resources.getString(R.string.referral_max_error)
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                    binding.saveButton.isEnabled = true
                    binding.updateTextLayout.error = resources.getString(R.string.general_something_went_wrong)
                }
            }
        }
    }

    override val title: String get() = resources.getString(R.string.update_referralcode_title)

    override fun getSubTitle(): String = resources.getString(R.string.update_referralcode_subtitle)

    /**
     * Read from the locally stored user, so it shows the code saved by the last successful update.
     */
    override val defaultInput: String get() = UserManager.getInstance(mainActivity.applicationContext).user().referralCode

    override val hint: String get() = resources.getString(R.string.referral_code)

    override val implementationInfo: String get() = "REFERRAL_CODE"

}
