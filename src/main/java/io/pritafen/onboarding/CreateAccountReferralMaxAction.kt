/*
 * Wraps the fragment's referral max error as a no-argument action.
 */
package io.pritafen.onboarding

internal class CreateAccountReferralMaxAction(private val fragment: FormOnboardingFragment) : () -> Unit {
    override fun invoke() {
        fragment.showReferralMaxError()
    }
}
