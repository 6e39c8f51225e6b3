/*
 * Handles the states of the final onboarding submit. Loading shows the overlay and disables the
 * next button. Success copies the submitted values onto the User, saves it, starts the package's
 * launcher activity in a new task with new_user_extra set and finishes the current activity. Any
 * error re-enables the button and shows the general toast.
 */
package io.pritafen.onboarding

import android.content.Intent
import android.view.View
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.model.User
import retrofit2.Response

internal class SubmitFormCallback(
    private val progressLayout: View?,
    private val nextButton: View,
    private val user: User,
    private val firstName: String?,
    private val onBoardingComplete: Boolean,
    private val fragment: FormOnboardingFragment
) : (Resource<Response<Void>>) -> Unit {
    override operator fun invoke(resource: Resource<Response<Void>>) {
        when (resource.status) {
            Status.LOADING -> {
                progressLayout?.visibility = View.VISIBLE
                nextButton.isEnabled = false
            }
            Status.SUCCESS -> {
                // A null name is saved as empty text; gdprComplete is set true on every success.
                user.firstName = firstName ?: ""
                user.onBoardingComplete = onBoardingComplete
                user.gdprComplete = true
                user.broadcastPayload = fragment.broadcastPayload
                fragment.userManager.saveUserToPrefs(user)
                val firstLoginIntent = Intent()
                val componentName =
                    fragment.requireContext().packageManager.getLaunchIntentForPackage(
                        fragment.requireContext().packageName
                    )?.component
                // The component comes from the package's own launch intent, so the activity
                // started is whatever the package declares as its launcher.
                firstLoginIntent.component = componentName
                firstLoginIntent.putExtra("new_user_extra", true)
                firstLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.requireActivity().startActivity(firstLoginIntent)
                fragment.requireActivity().finish()
            }
            else -> { // "Else" is used for any error
                progressLayout?.visibility = View.GONE
                nextButton.isEnabled = true
                fragment.displaySubmitError()
            }
        }
    }
}
