package io.pritafen.util

import android.util.Patterns

object UserUtils {
    fun isValidEmail(email: String): Boolean {
        // A blank address is rejected before the pattern runs. matches() requires the whole
        // string, not just part of it, to fit Patterns.EMAIL_ADDRESS.
        return if (email.isBlank()) false else Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /*
    * Checks if password is less than 6 characters
    */
    fun isPasswordTooShort(password: String): Boolean = password.length < 6

    /*
     * Checks if password has an uppercase letter
     */
    fun passwordContainsUppercase(password: String): Boolean = password.matches(".*[A-Z].*".toRegex())

    /*
     * Checks if password has a number
     */
    fun passwordContainsNumber(password: String): Boolean = password.matches(".*\\d.*".toRegex())
}
