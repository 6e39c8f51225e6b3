/*
 * Reacts to each state of an access-code lookup. Loading hides the keyboard and shows the shared
 * progress overlay. A result with at least one page hands the code and the form to the fragment's
 * listener and advances. An empty result or an error shows an inline message under the code field.
 * Both outcomes then hide the overlay and log a submission event carrying the code.
 */
package io.pritafen.onboarding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.model.FormOnboarding
import com.dravera.ui.util.ViewUtils

/**
 * Access Code submission result callback
 */
internal class AccessCodeSubmitCallback(
    private val editText: EditText,
    private val progressLayout: View,
    private val fragment: FormOnboardingFragment,
    private val accessCode: String,
    private val errorTextView: TextView
    ) : (Resource<FormOnboarding>) -> Unit {
    override operator fun invoke(resource: Resource<FormOnboarding>) {
        when(resource.status) {
            Status.LOADING -> {
                editText.clearFocus()
                ViewUtils.hideKeyboard(progressLayout)
                progressLayout.visibility = View.VISIBLE
            }
            Status.SUCCESS -> {
                val formOnboardingContainer = resource.data
                // A successful response still counts as a rejected code when it has no data or
                // zero pages, so the user stays on this screen with the not-valid message.
                if (formOnboardingContainer == null || formOnboardingContainer.pages.isEmpty()) {
                    val errorMessage =
                        fragment.getString(R.string.access_code_not_valid)
                    fragment.displayValidationError(
                        errorMessage,
                        errorTextView,
                        editText,
                        editText
                    )
                } else {
                    // The code is handed over before the form it unlocked, and the page advance
                    // comes last, after both are set.
                    fragment.onFormOnboardingListener.onAccessCodeSet(accessCode)
                    fragment.onFormOnboardingListener.onFormOnboardingSet(formOnboardingContainer)
                    fragment.onFormOnboardingListener.onNextPage()
                }
                progressLayout.visibility = View.GONE

                fragment.analyticsManager.logEvent("intro_access_submitted_accesscode", hashMapOf(
                    "entry_success" to "true",
                    "access_code" to accessCode))
            }
            else -> { // "Else" is used for any error
                fragment.analyticsManager.logEvent("intro_access_submitted_accesscode", hashMapOf(
                    "entry_success" to "false",
                    "access_code" to accessCode))

                // A server message is shown when it is non-empty; null or "" falls back to the
                // generic error text.
                val errorMessage = resource.errorMessage
                if (!errorMessage.isNullOrEmpty()) {
                    fragment.displayValidationError(errorMessage, errorTextView, editText, editText)
                } else {
                    val genericError = fragment.getString(R.string.error_generic_message)
                    fragment.displayValidationError(genericError, errorTextView, editText, editText)
                }
                progressLayout.visibility = View.GONE
            }
        }
    }
}
