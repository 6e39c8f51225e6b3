package io.pritafen.service

import android.content.Context

import com.pritafen.MainActivity
import com.dravera.core.model.BiometricAttributes

import io.pritafen.manager.AnalyticsManager
import io.pritafen.manager.BiometricManager
import io.pritafen.settings.AuthenticationFragment

import java.util.Calendar

class SecurityService(private val context: Context) {
    private var biometricManager = BiometricManager(context)
    /**
     * Loaded once at construction and never reloaded here, so changes saved elsewhere afterwards
     * are not seen by this instance.
     */
    private var userBiometrics: BiometricAttributes = biometricManager.getUserBiometrics()
    private val analyticsManager = AnalyticsManager.getInstance(context)

    /*********************************************************************************************
     ** logic for checking the time between last activity and knows if it has been longer than the
     ** time threshold  determined by user set biometric options. If the time has exceeded the
     ** threshold and biometric capabilities are enabled the user is immediately routed to the
     ** biometric route fragment.
     **********************************************************************************************/
    fun conditionalRouteToLockScreen() {
        val lastActivityDuration = getLastActivityDuration()

        // reset status of hasAuthenticated since we have been away from the app long enough not to count
        if (lastActivityDuration > userBiometrics.timeToLock) {
            userBiometrics.hasAuthenticatedLastTime = false
            biometricManager.saveBiometricAttributes(userBiometrics)
        }

        // bring the user to the auth screen
        // if all conditions are met

        if(userBiometrics.isEnabled && biometricManager.canAuthenticate() == "bm_success" && !userBiometrics.hasAuthenticatedLastTime) {
            // The duration was measured before any reset above. Past the timeout the lock screen
            // is shown; otherwise only the last active time is refreshed.
            if (lastActivityDuration  > userBiometrics.timeToLock) {
                routeToLockFragment()
            } else {
                // set last active time
                userBiometrics.lastActiveTime = Calendar.getInstance().timeInMillis
                biometricManager.saveBiometricAttributes(userBiometrics)
            }
        }
    }

    /**
     * Elapsed milliseconds, e.g. lastActiveTime 1,000,000 and now 1,300,000 give 300,000, which is
     * then compared against timeToLock.
     */
    private fun getLastActivityDuration(): Long {
        // set the current time
        val currentTime = Calendar.getInstance().timeInMillis
        // get duration of time between the two times
        return currentTime - userBiometrics.lastActiveTime
    }

    private fun routeToLockFragment() {
        // This cast throws if the service was created with any context other than MainActivity.
        val mainActivity = context as MainActivity
        // create AuthenticationFragment
        val authenticationFragment = AuthenticationFragment()
        analyticsManager.logEvent("settings_security_bm_show_prompt")
        // The fragment is added without a container view, under the tag AUTH_FRAG.
        mainActivity.supportFragmentManager.beginTransaction().add(authenticationFragment, "AUTH_FRAG").commit()
    }
}
