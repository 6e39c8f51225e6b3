/*
 * Turns each account-creation result into UI updates and follow-up work for the onboarding
 * fragment. The handler is a function of Resource<UserResponse> and switches on its status.
 * LOADING shows progress and disables the button. SUCCESS stores tokens and the user, may reset
 * the API client and analytics, records flags and experiments, then advances the onboarding.
 * INTERNET_ERROR shows a connection error. The error statuses pass a title, a message and a pair
 * of action objects to the injected errorHandling function, while the fragment supplies context,
 * view model, managers and listeners throughout.
 */
package io.pritafen.onboarding

import android.content.Context
import android.view.View

import com.dravera.core.api.ApiClient
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.UserResponse
import com.dravera.core.manager.TokenManager
import com.dravera.core.model.FormOnboarding
import com.dravera.core.util.getBuildType
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.util.PushUtils
import com.dravera.ui.util.ViewUtils

/**
 * email is used only to build the saved user. errorHandling receives the error title, the message
 * and two actions, and which action runs is decided by that function, not here.
 */
internal class CreateAccountResultHandler(
    private val progressLayout: View,
    private val button: View,
    private val fragment: FormOnboardingFragment,
    private val email: String,
    private val errorHandling: (String?, String?, () -> Unit, () -> Unit) -> Unit
) : (Resource<UserResponse>) -> Unit {
    override fun invoke(resource: Resource<UserResponse>) {
        when (resource.status) {
            Status.LOADING -> {
                progressLayout.visibility = View.VISIBLE
                button.isEnabled = false
            }

            Status.SUCCESS -> {
                progressLayout.visibility = View.GONE
                // A success without data ends here. A null or empty error message shows the
                // generic error, and any other message is shown in a dialog. Either way nothing is
                // saved, and the button stays disabled from LOADING.
                val userResponse = resource.data
                    ?: if (resource.errorMessage.isNullOrEmpty()) {
                        progressLayout.visibility = View.GONE
                        fragment.showGenericError()

                        return
                    } else {
                        progressLayout.visibility = View.GONE
                        fragment.showErrorDialog(resource.errorMessage.toString())
                        return
                    }
                // Tokens and the user are saved first, before the host check, analytics and push
                // registration that follow.
                fragment.requireContext().let { context ->
                    TokenManager.saveTokensToPrefs(
                        context,
                        userResponse.accessToken,
                        userResponse.refreshToken
                    )
                    val user = fragment.formOnboardingViewModel.updateUserFromResponse(
                        userResponse, email
                    )
                    fragment.userManager.saveUserToPrefs(user)
                    // A user served by another host needs a fresh API client and analytics
                    userResponse.cieHost?.takeIf { it.isNotEmpty() }?.let { cieHost ->
                        if (cieHost != ApiClient.getHost(
                                context,
                                PritafenUIKit.pritafenConfig.isDevBuild,
                                getBuildType(
                                    PritafenUIKit.pritafenConfig.clientAppId
                                )
                            )
                        ) {
                            // The reset happens only when cieHost is non-empty and differs from
                            // the host ApiClient computes for the current dev flag and build type;
                            // a null, empty or equal host keeps the current client.
                            ApiClient.resetPritafenApi()
                            fragment.analyticsManager.resetPritafenEventAnalytics()
                        }
                    }
                    // Only an explicit true disables Firebase; null or false leave it as it is.
                    if (userResponse.disableFirebase == true) {
                        fragment.analyticsManager.disableFirebase()
                    }

                    fragment.analyticsManager.identifyUser(userResponse.userId)
                    PushUtils.sendPushNotificationTokenToServer(context, userResponse.userId)

                    // The flag is stored only when present, in the Pritafen preferences under
                    // firebaseEventSync, and one experiment_applied event records it; a missing
                    // flag leaves any earlier stored value unchanged.
                    userResponse.featureFlags?.firebaseEventSync?.let { firebaseEventSync ->
                        context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE)
                            .edit().putBoolean("firebaseEventSync", firebaseEventSync)
                            .apply()

                        fragment.analyticsManager.logEvent(
                            "experiment_applied",
                            hashMapOf("experiment_applied_key" to "firebaseEventSync")
                        )
                    }

                    // One experiment_applied event is logged per experiment, with its key and
                    // branch; a null list logs nothing.
                    userResponse.experiments?.forEach {
                        fragment.analyticsManager.logEvent(
                            "experiment_applied", hashMapOf(
                                "experiment_applied_key" to it.experimentKey,
                                "experiment_applied_branch_key" to it.branchKey
                            )
                        )
                    }
                    // After each successful creation, the stored access code is overwritten with
                    // an empty string.
                    val sharedPreferences =
                        context.getSharedPreferences("StoragePrefs", Context.MODE_PRIVATE)
                    sharedPreferences.edit()
                        .putString("access_code_prefs_key", "")
                        .apply()

                    fragment.analyticsManager.logEvent("account_creation")
                    val forms = userResponse.forms
                    // Forms are handed over only when the list is non-null and non-empty;
                    // onNextPage runs in both cases.
                    if (!forms.isNullOrEmpty()) {
                        fragment.onFormOnboardingListener.onFormOnboardingSet(
                            FormOnboarding(
                                forms
                            )
                        )
                    }
                    fragment.onFormOnboardingListener.onNextPage()
                }
            }

            Status.INTERNET_ERROR -> {
                progressLayout.visibility = View.GONE
                // Re-enables the button that LOADING disabled, so the form can be sent again.
                button.isEnabled = true
                fragment.requireContext().let {
                    ViewUtils.showInternetConnectionError(
                        it
                    )
                }
            }

            // For this and the error statuses below, the progress view and the button are not
            // reset here; that is left to errorHandling.
            Status.ERROR_REFERRAL_INVALID -> errorHandling(
                resource.errorTitle,
                resource.errorMessage,
                CreateAccountReferralInvalidAction(fragment),
                CreateAccountReferralErrorAction(fragment, resource)
            )

            Status.ERROR_ACCOUNT_EXISTS -> errorHandling(
                resource.errorTitle,
                resource.errorMessage,
                CreateAccountExistsAction(fragment),
                CreateAccountExistsErrorAction(fragment, resource)
            )

            Status.ERROR_MAX_LIMIT -> errorHandling(
                resource.errorTitle,
                resource.errorMessage,
                CreateAccountReferralMaxAction(fragment),
                CreateAccountMaxErrorAction(fragment, resource)
            )

            Status.ERROR_PASSWORD_VALIDATION -> {
                // The validation failure is logged before errorHandling runs, so the event is
                // recorded whichever action that function picks.
                fragment.analyticsManager.logEvent(
                    "password_validation_failed",
                    hashMapOf("reason" to "Password failed platform password validation")
                )
                errorHandling(
                    resource.errorTitle,
                    resource.errorMessage,
                    CreateAccountPasswordGenericErrorAction(fragment),
                    CreateAccountPasswordErrorAction(fragment, resource)
                )
            }

            // These three statuses share one pair of actions: the generic error, or the
            // route-to-help display with the resource's message.
            Status.RETRY, Status.ERROR, Status.ERROR_INVALID_BROADCAST -> {
                errorHandling(
                    resource.errorTitle,
                    resource.errorMessage,
                    CreateAccountGenericErrorAction(fragment),
                    CreateAccountRouteHelpErrorAction(fragment, resource)
                )
            }

            else -> {}
        }
    }
}
