/*
 * Drives the email-change dialog from the status of an email update request. Loading hides the
 * error text and disables and relabels the submit button. Success stores the pending email and
 * verification code on the user, saves the user to preferences, puts the new address in the
 * subtitle and dismisses the dialog held in the shared ref. An internet error dismisses the dialog
 * and shows a connection alert. Any other status re-enables submit and shows the server's message,
 * or a default one.
 */
package io.pritafen.onboarding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.EmailStatusResponse
import com.dravera.ui.util.ViewUtils
import kotlin.jvm.internal.Ref

class EmailUpdateStatusHandler(
    private val emailErrorTextView: TextView,
    private val fragment: FormOnboardingFragment,
    private val emailSubmitButton: Button,
    private val subtitleTextView: TextView,
    private val email: String,
    private val dialog: Ref.ObjectRef<AlertDialog>,
) : Function1<Resource<EmailStatusResponse>, Unit> {
    override fun invoke(resource: Resource<EmailStatusResponse>) {
        when (resource.status) {
            Status.LOADING -> {
                emailErrorTextView.visibility = View.INVISIBLE
                emailErrorTextView.text = fragment.getString(R.string.please_enter_valid_email)
                emailSubmitButton.isEnabled = false
                emailSubmitButton.text = fragment.getString(R.string.updating)
            }
            Status.SUCCESS -> {
                val user = fragment.userManager.user
                // When the response has no data, both fields become empty strings, not null.
                user.emailPendingVerification = resource.data?.emailPendingVerification ?: ""
                fragment.userManager.user.currentEmailVerificationCode =
                    resource.data?.currentEmailVerificationCode ?: ""
                fragment.userManager.saveUserToPrefs(fragment.userManager.user)
                subtitleTextView.text = fragment.getString(
                    R.string.code_verification_subtitle,
                    email,
                )
                // If the ref still holds null, there is nothing to dismiss and this line does
                // nothing.
                dialog.element?.dismiss()
            }
            Status.INTERNET_ERROR -> {
                dialog.element?.dismiss()
                ViewUtils.showInternetConnectionError(fragment.requireContext())
            }
            else -> {
                emailSubmitButton.isEnabled = true
                emailSubmitButton.text = fragment.getString(R.string.submit)
                // An error message that is null or empty falls back to the generic invalid-email
                // text.
                emailErrorTextView.text = if (resource.errorMessage.isNullOrEmpty()) {
                    fragment.getString(R.string.please_enter_valid_email)
                } else {
                    resource.errorMessage
                }
                emailErrorTextView.visibility = View.VISIBLE
            }
        }
    }
}
