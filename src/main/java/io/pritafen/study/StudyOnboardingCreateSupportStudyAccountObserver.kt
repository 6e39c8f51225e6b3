/*
 * Drives the account-creation form from a stream of request results: a loading status shows the
 * progress overlay and disables the submit button until a later status arrives. A success with
 * data stores the tokens, saves the new user through the fragment's view model with the email
 * given at construction, logs feature-flag, experiment and account-creation events, and then asks
 * the listener for the success page. Each error status hides the progress and re-enables the
 * button. It then shows the server's message inline in errorTextView, or a status-specific dialog
 * when that message is null or empty. The observer keeps no state of its own beyond the views and
 * fragment passed in.
 */
package io.pritafen.study

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.NewUserResponse
import com.dravera.core.manager.TokenManager
import com.dravera.ui.util.ViewUtils

internal class StudyOnboardingCreateSupportStudyAccountObserver(private val progressLayout: View, private val button: View, val fragment: StudyOnboardingFragment, val email: String, val errorTextView: TextView) :
        Observer<Resource<NewUserResponse>> {
    /**
     * Statuses not matched below fall into the empty else branch and leave the progress overlay
     * and button as they were.
     */
    override fun onChanged(resource: Resource<NewUserResponse>) {
        when (resource.status) {
            Status.LOADING -> {
                progressLayout.visibility = View.VISIBLE
                button.isEnabled = false
            }
            Status.SUCCESS -> {
                // A SUCCESS status with null data is handled as a failure in the else branch
                // below. The button comes back and either the inline message or the generic dialog
                // is shown.
                val newUserResponse = resource.data
                if (newUserResponse != null) {
                    // Tokens are saved before the user record and before navigation, so both steps
                    // that follow run with the new account's tokens already stored.
                    TokenManager.saveTokensToPrefs(fragment.requireContext(), newUserResponse.accessToken, newUserResponse.refreshToken)
                    // isSham is nullable, so only an explicit true takes this branch and null
                    // counts as false. Sham users are saved as having completed onboarding and
                    // GDPR consent.
                    if (newUserResponse.isSham == true) {
                        fragment.formOnboardingViewModel.saveNewUser(fragment.userManager, email, newUserResponse, onBoardingComplete = true, gdprComplete = true)
                        // Besides saving locally, the sham path reports onboarding as complete for
                        // the new user id. The result is observed with the activity, not the
                        // fragment, as the lifecycle owner.
                        fragment.formOnboardingViewModel.updateOnboardingComplete(newUserResponse.userId, true).observe(fragment.requireActivity(), Observer(StudyOnboardingCompleteUpdateObserver))
                    } else {
                        fragment.formOnboardingViewModel.saveNewUser(fragment.userManager, email, newUserResponse)
                    }
                    // The flag is written only when both featureFlags and firebaseEventSync are
                    // non-null. A missing flag leaves any value already stored under
                    // "firebaseEventSync" unchanged.
                    newUserResponse.featureFlags?.firebaseEventSync?.let {
                        val editor = fragment.requireContext().getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit()
                        editor.putBoolean("firebaseEventSync", it).apply()
                        fragment.analyticsManager.logEvent("experiment_applied", hashMapOf("experiment_applied_key" to "firebaseEventSync"))
                    }
                    // One experiment_applied event is logged per entry, carrying its experimentKey
                    // and branchKey. A null or empty list logs nothing.
                    newUserResponse.experiments?.let {
                        for (value in it) fragment.analyticsManager.logEvent("experiment_applied", hashMapOf("experiment_applied_key" to value.experimentKey, "experiment_applied_branch_key" to value.branchKey))

                    }
                    fragment.analyticsManager.logEvent("account_creation")
                    // Navigation to the success page is the last step, after tokens, user, flags
                    // and analytics are all recorded.
                    fragment.onStudyOnboardingListener.onNextPageType(StudyPageType.success)
                } else {
                    button.isEnabled = true
                    val errorMessage = resource.errorMessage
                    // A null or empty server message falls back to the generic error dialog. Any
                    // other message is shown inline.
                    if (errorMessage.isNullOrEmpty()) {
                        progressLayout.visibility = View.GONE
                        fragment.showErrorDialog(R.string.account_creation_error, R.string.general_something_went_wrong)
                    } else {
                        progressLayout.visibility = View.GONE
                        errorTextView.visibility = View.VISIBLE
                        errorTextView.text = errorMessage
                    }
                }
                // This hides the overlay on the data-present path as well. Both null-data branches
                // above have already hidden it.
                progressLayout.visibility = View.GONE
            }
            // Every error status below follows the same pattern, and only the dialog used when no
            // server message exists differs. ERROR_REFERRAL_INVALID uses alert_incorrect_referral,
            // ERROR_MAX_LIMIT uses referral_max_error_study, and ERROR_ACCOUNT_EXISTS calls
            // showAccountExistError. The remaining statuses use general_something_went_wrong.
            Status.ERROR_INVALID_BROADCAST -> {
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                val errorMessage = resource.errorMessage
                if (errorMessage.isNullOrEmpty()) {

                    fragment.showErrorDialog(R.string.account_creation_error, R.string.general_something_went_wrong)
                } else {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = errorMessage
                }
            }
            Status.ERROR_REFERRAL_INVALID -> {
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                val errorMessage = resource.errorMessage
                if (errorMessage.isNullOrEmpty()) {

                    fragment.showErrorDialog(R.string.account_creation_error, R.string.alert_incorrect_referral)
                } else {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = errorMessage
                }

            }
            // With no server message, the account-exists case goes through the fragment's own
            // showAccountExistError rather than the shared showErrorDialog.
            Status.ERROR_ACCOUNT_EXISTS -> {
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                val errorMessage = resource.errorMessage
                if (errorMessage.isNullOrEmpty()) {

                    fragment.showAccountExistError()
                } else {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = errorMessage
                }

            }
            Status.ERROR_PASSWORD_VALIDATION -> {
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                val errorMessage = resource.errorMessage
                if (errorMessage.isNullOrEmpty()) {

                    fragment.showErrorDialog(R.string.account_creation_error, R.string.general_something_went_wrong)
                } else {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = errorMessage
                }
            }
            Status.ERROR_MAX_LIMIT -> {
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                val errorMessage = resource.errorMessage
                if (errorMessage.isNullOrEmpty()) {

                    fragment.showErrorDialog(R.string.account_creation_error, R.string.referral_max_error_study)
                } else {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = errorMessage
                }
            }
            // Unlike the other failures, this one ignores errorMessage and always shows the shared
            // connection-error UI.
            Status.INTERNET_ERROR -> {
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                ViewUtils.showInternetConnectionError(fragment.requireActivity())
            }
            Status.RETRY -> {
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                val errorMessage = resource.errorMessage
                if (errorMessage.isNullOrEmpty()) {

                    fragment.showErrorDialog(R.string.account_creation_error, R.string.general_something_went_wrong)
                } else {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = errorMessage
                }
            }
            Status.ERROR -> {
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                val errorMessage = resource.errorMessage
                if (errorMessage.isNullOrEmpty()) {

                    fragment.showErrorDialog(R.string.account_creation_error, R.string.general_something_went_wrong)
                } else {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = errorMessage
                }
            }
            else -> {
            }
        }
    }

}
