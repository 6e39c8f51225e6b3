/*
 * When invoked, passes the failed result's error message to the fragment's route-to-help error
 * display; the handler builds it for the retry, error and invalid-broadcast statuses.
 */
package io.pritafen.onboarding

import com.dravera.core.api.Resource
import com.dravera.core.api.response.UserResponse

internal class CreateAccountRouteHelpErrorAction(
    private val fragment: FormOnboardingFragment,
    private val resource: Resource<UserResponse>
) : () -> Unit {
    override fun invoke() {
        fragment.showRouteToHelpError(resource.errorMessage.toString())
    }
}
