/*
 * Wraps the fragment's account-exists message as a no-argument action.
 */
package io.pritafen.onboarding

internal class CreateAccountExistsAction(private val fragment: FormOnboardingFragment) : () -> Unit {
    override fun invoke() {
        fragment.showAccountExistError()
    }
}
