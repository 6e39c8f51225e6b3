package com.dravera.ui

/**
 * Notified when the JWE refresh token expires
 */
interface PritafenRefreshTokenExpiredListener {
    /**
     * Called each time the observed expiry flag emits true. False emissions never reach this.
     */
    fun refreshTokenDidExpire()
}
