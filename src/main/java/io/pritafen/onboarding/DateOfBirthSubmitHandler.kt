/*
 * Reacts to the status of a form-onboarding submission. While loading, it shows the progress
 * layout and disables the next button, and once a result arrives it restores both. A successful
 * result that has at least one page goes to the fragment's listener, which is then told to
 * advance. Any other outcome shows the fragment's submit error.
 */
package io.pritafen.onboarding

import android.view.View
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.model.FormOnboarding

class DateOfBirthSubmitHandler(
    private val progressLayout: View,
    private val nextButton: View,
    private val fragment: FormOnboardingFragment,
) : Function1<Resource<FormOnboarding>, Unit> {
    override fun invoke(resource: Resource<FormOnboarding>) {
        when (resource.status) {
            Status.LOADING -> {
                progressLayout.visibility = View.VISIBLE
                nextButton.isEnabled = false
            }
            Status.SUCCESS -> {
                val formOnboarding = resource.data
                // A success with null data or an empty page list is handled the same way as a
                // failure.
                if (formOnboarding != null && formOnboarding.pages.isNotEmpty()) {
                    fragment.onFormOnboardingListener.onFormOnboardingSet(formOnboarding)
                    fragment.onFormOnboardingListener.onNextPage()
                } else {
                    fragment.displaySubmitError()
                }
                nextButton.isEnabled = true
                progressLayout.visibility = View.GONE
            }
            else -> {
                fragment.displaySubmitError()
                nextButton.isEnabled = true
                progressLayout.visibility = View.GONE
            }
        }
    }
}
