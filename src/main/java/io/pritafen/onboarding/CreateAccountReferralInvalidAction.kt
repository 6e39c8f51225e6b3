/*
 * Wraps the fragment's invalid referral code message as a no-argument action.
 */
package io.pritafen.onboarding

internal class CreateAccountReferralInvalidAction(private val fragment: FormOnboardingFragment) : () -> Unit {
    override fun invoke() {
        fragment.showInvalidReferralCode()
    }
}
