/*
 * Biometric lock state; timeToLock defaults to 1000 × 60 × 30 = 1,800,000 ms (30 minutes), and
 * lastActiveTime defaults to the creation time.
 */
package io.pritafen.model

import java.util.Calendar

data class BiometricAttributes(var isEnabled:Boolean = false,
                               var timeToLock: Long = 1000 * 60 * 30,
                               var lastActiveTime: Long  = Calendar.getInstance().timeInMillis,
                               var hasAuthenticatedLastTime: Boolean = true){}
