/*
 * Receives a biometric result from BiometricManager as a status and message pair.
 */
package io.pritafen.manager

interface BiometricAuthenticationListener {
    fun getAuthResult(status: Pair<String, String>)
}
