/*
 * Handles the status of a password-reset request. Loading shows progress and disables the button.
 * Success hides progress, logs a reset event and shows a dialog whose sign-in button sends the
 * listener to the sign-in page. An internet error or any other failure logs a failed event, hides
 * progress and re-enables the button, then shows either a connection alert or the fragment's
 * submit error.
 */
package io.pritafen.onboarding

import android.view.View
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.ui.util.ViewUtils
import retrofit2.Response

class ResetPasswordStatusHandler(
    private val progressLayout: View,
    private val button: View,
    private val fragment: FormOnboardingFragment,
) : Function1<Resource<Response<Void>>, Unit> {
    override fun invoke(resource: Resource<Response<Void>>) {
        when (resource.status) {
            Status.LOADING -> {
                progressLayout.visibility = View.VISIBLE
                button.isEnabled = false
            }
            // The button stays disabled after success, so the dialog is the only way on from here.
            Status.SUCCESS -> {
                progressLayout.visibility = View.GONE
                fragment.analyticsManager.logEvent("reset_password")
                val requestDialog = ViewUtils.alertDialogBuilder(
                    fragment.requireActivity(),
                )
                requestDialog.setTitle(R.string.password_reset)
                requestDialog.setMessage(R.string.password_reset_description)
                // Navigation to sign-in happens only when this button is tapped.
                requestDialog.setPositiveButton(R.string.sign_in) { _, _ ->
                    fragment.onFormOnboardingListener.onNextPageType(
                        FormPageType.signIn,
                    )
                }
                requestDialog.show()
            }
            Status.INTERNET_ERROR -> {
                fragment.analyticsManager.logEvent("reset_password_failed")
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                ViewUtils.showInternetConnectionError(fragment.requireContext())
            }
            else -> {
                fragment.analyticsManager.logEvent("reset_password_failed")
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                fragment.displaySubmitError()
            }
        }
    }
}
