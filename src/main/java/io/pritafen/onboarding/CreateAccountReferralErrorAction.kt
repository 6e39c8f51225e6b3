/*
 * When invoked, shows the invalid-referral result's error message in the fragment's error dialog;
 * the resource is captured at construction.
 */
package io.pritafen.onboarding

import com.dravera.core.api.Resource
import com.dravera.core.api.response.UserResponse

internal class CreateAccountReferralErrorAction(
    private val fragment: FormOnboardingFragment,
    private val resource: Resource<UserResponse>
) : () -> Unit {
    override fun invoke() {
        fragment.showErrorDialog(resource.errorMessage.toString())
    }
}
