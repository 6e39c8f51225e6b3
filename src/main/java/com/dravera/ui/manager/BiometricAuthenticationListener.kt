package com.dravera.ui.manager

/**
 * Authentication callback listener contract.
 */
interface BiometricAuthenticationListener {
    /**
     * The first value is one of the BM_ constants; the second holds error text or is empty.
     */
    fun getAuthResult(status: Pair<String, String>)
}
