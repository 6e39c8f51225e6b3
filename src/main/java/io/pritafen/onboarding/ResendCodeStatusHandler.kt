/*
 * Maps the status of a resend-code request onto the screen. Loading shows the progress layout, and
 * every final status hides it. Then success shows a code-resent alert, an internet error shows a
 * connection alert, and anything else shows the fragment's error dialog.
 */
package io.pritafen.onboarding

import android.view.View
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.ui.util.ViewUtils
import retrofit2.Response

class ResendCodeStatusHandler(
    private val progressLayout: View,
    private val fragment: FormOnboardingFragment,
) : Function1<Resource<Response<Void>>, Unit> {
    override fun invoke(resource: Resource<Response<Void>>) {
        when (resource.status) {
            Status.LOADING -> progressLayout.visibility = View.VISIBLE
            Status.SUCCESS -> {
                progressLayout.visibility = View.GONE
                ViewUtils.showCodeResentAlert(fragment.requireContext())
            }
            Status.INTERNET_ERROR -> {
                progressLayout.visibility = View.GONE
                ViewUtils.showInternetConnectionError(fragment.requireContext())
            }
            else -> {
                progressLayout.visibility = View.GONE
                // A missing title or message is passed on as an empty string.
                fragment.showErrorDialog(resource.errorTitle.orEmpty(), resource.errorMessage.orEmpty())
            }
        }
    }
}
