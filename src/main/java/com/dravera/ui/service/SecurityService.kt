package com.dravera.ui.service

import android.content.Context

import com.dravera.core.model.BiometricAttributes
import com.dravera.ui.manager.BiometricManager

import java.util.Calendar

class SecurityService(context: Context) {

    private var biometricManager: BiometricManager = BiometricManager(context)
    /**
     * The attributes are read once at construction, so later changes saved elsewhere are not seen
     * by this instance.
     */
    private var userBiometrics: BiometricAttributes = biometricManager.userBiometrics

    fun conditionalRouteToLockScreen(): Boolean {
        // Idle time is in milliseconds. For example, last active at 10:00:00 and now 10:02:00
        // gives 120000; with timeToLock 60000 this locks.
        val idleTime = Calendar.getInstance().timeInMillis - userBiometrics.lastActiveTime


        // If the idle time is greater than the lock screen timer, reset hasAuthenticatedLastTime.
        if (idleTime > userBiometrics.timeToLock) {
            userBiometrics.hasAuthenticatedLastTime = false
            biometricManager.saveBiometricAttributes(userBiometrics)
        }

        // Route to the lock screen only if biometrics are enabled and usable and the user hasn't authenticated since.
        if ((userBiometrics.isEnabled)
            && (biometricManager.canAuthenticate() == "bm_success")
            && !userBiometrics.hasAuthenticatedLastTime
        ) {
            // While still within the timeout, the last-active time is refreshed. This keeps the
            // idle clock running from now.
            if (idleTime > userBiometrics.timeToLock) {
                return true
            } else {
                userBiometrics.lastActiveTime = Calendar.getInstance().timeInMillis
                biometricManager.saveBiometricAttributes(userBiometrics)
            }
        }
        return false
    }
}
