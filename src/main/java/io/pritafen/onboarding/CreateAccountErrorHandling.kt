/*
 * Handles a failed account-creation call as a four-argument function: it first restores the form
 * by hiding the progress view and re-enabling the button, then picks one of three error outcomes.
 */
package io.pritafen.onboarding

import android.view.View

class CreateAccountErrorHandling(
    val progressLayout: View,
    val button: View,
    val fragment: FormOnboardingFragment,
    ) : (String?, String?, () -> (Unit), () -> (Unit)) -> (Unit) {
    override fun invoke(
        errorTitle: String?,
        errorMsg: String?,
        messageNullAction: () -> Unit,
        messageNotNullAction: () -> Unit
    ) {
            progressLayout.visibility = View.GONE
            button.isEnabled = true

            if (!errorTitle.isNullOrEmpty() && !errorMsg.isNullOrEmpty()) {
                fragment.showErrorDialog(errorTitle.toString(), errorMsg.toString())
            } else {
                // This branch is also reached when only the title is empty, so title "" with
                // message "x" runs messageNotNullAction instead of showing a dialog.
                if(errorMsg.isNullOrEmpty()) {
                    messageNullAction()
                } else {
                    messageNotNullAction()
                }
            }
    }
}
