/*
 * Handles sign-in results for the study onboarding screen. While loading, the progress overlay
 * shows and the sign-in button is disabled. A success with data saves the tokens and removes the
 * stored user when the returned id differs from it. The app then either moves to
 * StudyEndedActivity when treatment has ended, or saves the updated user, identifies it to
 * analytics, stores the feature flag and relaunches the app's launcher activity. Every other
 * outcome, including success with null data, restores the button and shows the
 * incorrect-credentials dialog; only INTERNET_ERROR shows the connection error instead.
 */
package io.pritafen.study

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.UserResponse
import com.dravera.core.manager.TokenManager
import com.dravera.ui.util.ViewUtils
import io.pritafen.activity.StudyEndedActivity

internal class StudyOnboardingLoginUserObserver(private val progressLayout: View, private val signInButton: View, private val fragment: StudyOnboardingFragment, val email: String) :
        Observer<Resource<UserResponse>> {
    override fun onChanged(resource: Resource<UserResponse>) {
        when (resource.status) {
            Status.LOADING -> {
                progressLayout.visibility = View.VISIBLE
                signInButton.isEnabled = false
            }
            Status.SUCCESS -> {
                val userResponse = resource.data
                if (userResponse != null) {
                    fragment.analyticsManager.logEvent("account_login")
                    TokenManager.saveTokensToPrefs(fragment.requireContext(), userResponse.accessToken, userResponse.refreshToken)
                    // The stored user is cleared only when a different account signs in, so the
                    // previous account's record is removed before this one is saved.
                    if (userResponse.userId != fragment.userManager.user.id) {
                        fragment.userManager.deleteUser()
                    }
                    // Only an explicit true counts here, and null is treated as false. On this
                    // path the user is not saved to prefs; the app goes straight to the
                    // study-ended screen and the current activity finishes.
                    if (userResponse.endOfTreatment == true) {
                        val studyIntent = Intent(fragment.activity, StudyEndedActivity::class.java)
                        studyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(studyIntent)
                        fragment.activity?.finish()
                    } else {
                        val user = fragment.formOnboardingViewModel.updateUserFromResponse(userResponse, email)
                        fragment.userManager.saveUserToPrefs(user)
                        // identifyUser reads the id back from userManager, so it has to run after
                        // saveUserToPrefs.
                        fragment.analyticsManager.identifyUser(fragment.userManager.user.id)
                        userResponse.featureFlags?.firebaseEventSync?.let {
                            val editor = fragment.requireContext().getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit()
                            editor.putBoolean("firebaseEventSync", it).apply()
                            fragment.analyticsManager.logEvent("experiment_applied", hashMapOf("experiment_applied_key" to "firebaseEventSync"))
                        }
                        val intent = Intent()
                        val pm = fragment.requireContext().getPackageManager()
                        // The intent targets the component of this package's launch intent and
                        // starts it in a new task. Finishing the current activity afterwards
                        // removes the onboarding screen.
                        intent.setComponent(pm.getLaunchIntentForPackage(fragment.requireContext().getPackageName())?.component)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(intent)
                        fragment.activity?.finish()
                    }
                } else {
                    progressLayout.visibility = View.GONE
                    signInButton.isEnabled = true
                    fragment.showErrorDialog(R.string.please_try_again, R.string.email_or_password_incorrect)
                }
            }
            Status.INTERNET_ERROR -> {
                progressLayout.visibility = View.GONE
                signInButton.isEnabled = true
                ViewUtils.showInternetConnectionError(fragment.requireActivity())
            }
            else -> {
                // Every status not matched above gets the same incorrect email or password dialog.
                // This includes all the specific error statuses, and errorMessage is not
                // consulted.
                progressLayout.visibility = View.GONE
                signInButton.isEnabled = true
                fragment.showErrorDialog(R.string.please_try_again, R.string.email_or_password_incorrect)
            }
        }
    }

}
