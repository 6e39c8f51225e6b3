/*
 * Handles the results of a password-reset request. Loading shows the progress overlay and disables
 * the submit button. Success logs reset_password and opens a dialog whose sign-in button sends the
 * listener to the signIn page. Every failure logs reset_password_failed, re-enables the button and
 * shows either the connection error or the fragment's submit error.
 */
package io.pritafen.study

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.Observer
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.ui.util.ViewUtils
import retrofit2.Response

internal class StudyOnboardingResetPasswordObserver(private val progressLayout: View, private val button: View, private val fragment: StudyOnboardingFragment) :
        Observer<Resource<Response<Void>>> {
    override fun onChanged(resource: Resource<Response<Void>>) {
        when (resource.status) {
            Status.LOADING -> {
                progressLayout.visibility = View.VISIBLE
                button.isEnabled = false
            }
            Status.SUCCESS -> {
                // On success the button stays disabled, and the dialog's positive button is what
                // moves on to the sign-in page.
                progressLayout.visibility = View.GONE
                fragment.analyticsManager.logEvent("reset_password")
                val dialogBuilder = ViewUtils.alertDialogBuilder(fragment.requireActivity())
                dialogBuilder.setTitle(R.string.password_reset)
                        .setMessage(R.string.password_reset_description)
                        .setPositiveButton(R.string.sign_in) { _: DialogInterface?, _: Int ->
                            fragment.onStudyOnboardingListener.onNextPageType(StudyPageType.signIn)
                        }
                dialogBuilder.show()
            }
            Status.INTERNET_ERROR -> {
                fragment.analyticsManager.logEvent("reset_password_failed")
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                ViewUtils.showInternetConnectionError(fragment.requireActivity())
            }
            else -> {
                // Covers every status other than LOADING, SUCCESS and INTERNET_ERROR. errorMessage
                // is not shown here; the fragment's displaySubmitError is used instead.
                fragment.analyticsManager.logEvent("reset_password_failed")
                progressLayout.visibility = View.GONE
                button.isEnabled = true
                fragment.displaySubmitError()
            }
        }
    }


}
