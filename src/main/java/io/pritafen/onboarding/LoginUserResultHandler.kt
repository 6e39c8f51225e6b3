/*
 * Observes the login request's Resource and turns each status into UI and session work. LOADING
 * shows the progress layout and disables the sign-in button. INTERNET_ERROR, other failures and a
 * success without data restore both, then show a connection error, an alert or an error dialog. A
 * success with data opens StudyEndedActivity if treatment has ended. Otherwise it stores the
 * tokens and updated user, may reset the API client and analytics, sends the referral code and
 * push token, then relaunches the app's launch activity and finishes the current one.
 */
package io.pritafen.onboarding

import android.content.Context
import android.content.Intent
import android.view.View
import com.pritafen.R
import com.dravera.core.api.ApiClient
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.UserResponse
import com.dravera.core.manager.TokenManager
import com.dravera.core.util.getBuildType
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.util.PushUtils
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.UserInfoViewModel
import io.pritafen.activity.StudyEndedActivity

class LoginUserResultHandler(
    private val progressLayout: View,
    private val signInButton: View,
    private val fragment: FormOnboardingFragment,
    private val email: String
) : Function1<Resource<UserResponse>, Unit> {
    override fun invoke(resource: Resource<UserResponse>) {
        when (resource.status) {
            Status.LOADING -> {
                progressLayout.visibility = View.VISIBLE
                signInButton.isEnabled = false
            }
            Status.SUCCESS -> {
                val userResponse = resource.data
                if (userResponse != null) {
                    // A different user id means another account has signed in, so the stored user
                    // is deleted before the new one is saved below.
                    if (userResponse.userId != fragment.userManager.user.id) { // user has changed, log out old user then log in new
                        fragment.userManager.deleteUser()
                    }

                    // This check runs before any tokens or user data are saved, so an ended study
                    // leaves without storing the session, and the return skips all the remaining
                    // setup.
                    if (userResponse.endOfTreatment == true) {
                        // start the study ended activity
                        val intent = Intent(fragment.activity, StudyEndedActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        fragment.startActivity(intent)
                        fragment.activity?.finish()
                        return
                    }

                    // Tokens are stored before the user is saved and before later server calls
                    // such as the referral-code update.
                    TokenManager.saveTokensToPrefs(fragment.requireContext(), userResponse.accessToken, userResponse.refreshToken)

                    var user = fragment.formOnboardingViewModel.updateUserFromResponse(userResponse, email)

                    fragment.userManager.saveUserToPrefs(user)

                    // if the CIE API host differs from the current one, reset the API
                    if (!userResponse.cieHost.isNullOrEmpty()) {
                        var cieHost = userResponse.cieHost
                        // The current host is computed from the dev-build flag and the build type
                        // derived from the client app id. Only a mismatch resets the client and
                        // analytics; an equal host changes nothing.
                        if (cieHost != ApiClient.getHost(fragment.requireContext(), PritafenUIKit.pritafenConfig.isDevBuild, getBuildType(PritafenUIKit.pritafenConfig.clientAppId))) {
                            ApiClient.resetPritafenApi()
                            fragment.analyticsManager?.resetPritafenEventAnalytics() // since we changed the api, reset the analytics
                        }
                    }

                    // Only an explicit true disables Firebase; a null or false value leaves it as
                    // it is.
                    if (userResponse.disableFirebase == true) { // the server asked to disable firebase
                        fragment.analyticsManager?.disableFirebase()
                    }

                    fragment.analyticsManager.logEvent("account_login")

                    // update the referral code
                    val referralCode = fragment.arguments?.getString("access_code_arg")!!
                    // The !! throws if the fragment's arguments are missing or hold no
                    // access_code_arg; an empty code skips the update request entirely.
                    if (referralCode.isNotEmpty()) {
                        val responseLiveData = UserInfoViewModel.getInstance(RepositoryUtil.getPritafenRepository(fragment.requireContext()))
                            .updateReferralCode(userResponse.userId, referralCode)
                        responseLiveData.observe(fragment.viewLifecycleOwner, {
                            // the response is ignored
                        })
                    }

                    fragment.analyticsManager.identifyUser(userResponse.userId)

                    // send push notification token to server
                    PushUtils.sendPushNotificationTokenToServer(fragment.requireContext(), userResponse.userId)


                    // The preference is written only when the flag is present. When featureFlags
                    // or firebaseEventSync is null, the stored value keeps whatever it held before
                    // and no experiment event is logged.
                    if (userResponse.featureFlags?.firebaseEventSync != null) {
                        fragment.requireContext().getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit()
                            .putBoolean("firebaseEventSync", userResponse.featureFlags!!.firebaseEventSync!!).apply()
                        fragment.analyticsManager.logEvent("experiment_applied", hashMapOf("experiment_applied_key" to "firebaseEventSync"))
                    }

                    // restart the app's launch activity
                    val intent = Intent()

                    val context = fragment.requireContext()
                    val pm = context.packageManager
                    // Only the component of the launch intent is copied into a fresh Intent, so
                    // its action, categories and extras are not carried over.
                    val intentApp = pm.getLaunchIntentForPackage(context.packageName)
                    val componentName = intentApp?.component
                    intent.component = componentName

                    // NEW_TASK lets the launch activity start in its own task while the current
                    // activity is finished right after.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    fragment.requireActivity().startActivity(intent)
                    fragment.requireActivity().finish()
                } else {
                    // Null data: the progress is hidden and the button is enabled again.
                    progressLayout.visibility = View.GONE
                    signInButton.isEnabled = true
                    fragment.showGenericLoginAlert()
                }
            }

            Status.INTERNET_ERROR -> {
                progressLayout.visibility = View.GONE
                signInButton.isEnabled = true
                ViewUtils.showInternetConnectionError(fragment.requireContext())
            }
            else -> {
                progressLayout.visibility = View.GONE
                signInButton.isEnabled = true
                // Server texts are used when non-empty, otherwise the generic strings apply; for
                // example a null title with the message "Locked" shows the retry title above
                // "Locked".
                val errorTitle = if (resource.errorTitle.isNullOrEmpty()) fragment.getString(R.string.please_try_again) else resource.errorTitle.toString()
                val errorMsg = if (resource.errorMessage.isNullOrEmpty()) fragment.getString(R.string.email_or_password_incorrect) else resource.errorMessage.toString()
                fragment.showErrorDialog(errorTitle, errorMsg)
            }
        }
    }
}
