package com.dravera.core.model

import java.util.Calendar

/**
 * This class is used to store the biometric attributes for the user.
 * The attributes are:
 * isEnabled - indicates if the biometric authentication is enabled for the user.
 * timeToLock - lock timeout in milliseconds.
 * lastActiveTime - time in milliseconds when the user was last active.
 * hasAuthenticatedLastTime - indicates if the user has authenticated the last time.*/
data class BiometricAttributes(
    var isEnabled: Boolean = false,
    var timeToLock: Long = 1000 * 60 * 30 /*30min*/,
    var lastActiveTime: Long = Calendar.getInstance().timeInMillis,
    var hasAuthenticatedLastTime: Boolean = true
)
