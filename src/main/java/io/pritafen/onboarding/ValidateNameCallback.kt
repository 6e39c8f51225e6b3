/*
 * Handles the server's name check on the name page. While loading, the overlay is shown. On
 * success the first name from the response, not the typed text, is reported to the listener, then
 * the page either submits the whole form (last page) or advances. An empty name in a successful
 * response shows a general error under the field; any error status shows the server's message
 * there.
 */
package io.pritafen.onboarding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.NameVerificationResponse

internal class ValidateNameCallback(
    private val progressLayout: View,
    private val fragment: FormOnboardingFragment,
    private val errorTextView: TextView,
    private val bgView: View,
    private val nameEditText: EditText
) : (Resource<NameVerificationResponse>) -> Unit {
    override operator fun invoke(resource: Resource<NameVerificationResponse>) {
        when(resource.status) {
            Status.LOADING -> {
                progressLayout.visibility = View.VISIBLE
            }
            Status.SUCCESS -> {
                progressLayout.visibility = View.GONE
                val name = resource.data?.firstName
                if (!name.isNullOrEmpty()) {
                    fragment.onFormOnboardingListener.onUserNameSet(name)
                    // Same last-page rule as setNextButton, read from the fragment's own
                    // arguments.
                    val isLastPage = fragment.arguments?.getBoolean("last_page_arg", false) as Boolean
                    if (isLastPage) {
                        fragment.analyticsManager.logEvent("onboard_complete")
                        // The progress overlay from this page is passed on to submitForm for the
                        // final request.
                        fragment.submitForm(progressLayout, Button(fragment.requireContext()))
                    } else {
                        fragment.onFormOnboardingListener.onNextPage()
                    }
                } else {
                    fragment.displayValidationError(
                        fragment.getString(R.string.general_something_went_wrong),
                        errorTextView,
                        bgView,
                        nameEditText)
                }
            }
            else -> { // "Else" is used for any error
                progressLayout.visibility = View.GONE
                fragment.displayValidationError(
                    resource.errorMessage,
                    errorTextView,
                    bgView,
                    nameEditText)
            }
        }
    }
}
