/*
 * Wraps the fragment's generic error display as a no-argument action.
 */
package io.pritafen.onboarding

internal class CreateAccountPasswordGenericErrorAction(private val fragment: FormOnboardingFragment) : () -> Unit {
    override fun invoke() {
        fragment.showGenericError()
    }
}
