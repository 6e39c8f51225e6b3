/*
 * Wraps the AndroidX biometric API for the app: canAuthenticate reports whether weak-class
 * biometrics are usable, and authenticate shows a prompt and relays its outcome. The class is its
 * own prompt callback, so each result is turned into a status Pair and passed to the listener
 * given to the latest authenticate call. Stored biometric attributes are loaded from shared prefs
 * when the object is built, kept in userBiometrics, and written back through
 * saveBiometricAttributes.
 */
package com.dravera.ui.manager

import android.content.Context
import androidx.biometric.BiometricManager as AndroidBiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.BiometricAttributes
import com.dravera.ui.R
import java.util.Calendar

/**
 * Biometric manager for supporting biometrics inside app.
 *
 * Automatically handles checking user's biometric attributes and saving to shared prefs etc.
 *
 */
class BiometricManager(private val context: Context) : BiometricPrompt.AuthenticationCallback() {
    /**
     * First element of the Pair sent to the listener; the second element holds the error text for
     * BM_AUTH_ERROR and is empty for the other two.
     */
    companion object {
        const val BM_SUCCESS = "bm_success"
        const val BM_AUTH_ERROR = "bm_auth_error"
        const val BM_AUTH_FAIL = "bm_auth_fail"

        // defines the various durations for when to check for biometrics
        const val MIN_30_IN_MS = 1800000L
        /**
         * 5 × 60 × 1000 = 300000 ms, just as 30 minutes gives 1800000 ms.
         */
        const val MIN_5_IN_MS = 300000L
        const val MIN_0_IN_MS = 0L
    }

    // `AnalyticsManager` handles logging events.
    private val analyticsManager: AnalyticsManager by lazy {
        AnalyticsManager.getInstance(context)
    }

    // `SharedPrefsBiometricsStorageManager` handles saving the biometric attributes to shared prefs
    private val sharedPrefsBiometricsStorageManager: SharedPrefsBiometricsStorageManager by lazy {
        SharedPrefsBiometricsStorageManager.getInstance(context)
    }

    /**
     * Assigned only in authenticate, and every callback reads it, so authenticate must run before
     * any callback can fire.
     */
    private lateinit var authListener: BiometricAuthenticationListener
    /**
     * Holds the last PromptInfo built; each getPromptInfo call replaces it.
     */
    private lateinit var biometricPrompt: BiometricPrompt.PromptInfo

    /**
     * Read once at construction; later edits live only in memory until saveBiometricAttributes
     * persists them.
     */
    var userBiometrics: BiometricAttributes = getBiometricAttributes()

    /**
     * Method setups biometric manager/receiver to get capabilities' information about the device.
     *
     * @return `BM_SUCCESS` if the device supports biometric authentication, otherwise an error message.
     */
    fun canAuthenticate(): String {
        val biometricManager = AndroidBiometricManager.from(context)
        val resource = context.resources

        // Only weak-class availability is checked. Each known status logs its own analytics event
        // and maps to a localized message, while any other status reuses the no-hardware message
        // and logs nothing.
        return when (biometricManager.canAuthenticate(AndroidBiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            AndroidBiometricManager.BIOMETRIC_SUCCESS -> {
                analyticsManager.logEvent("settings_security_bm_success")
                BM_SUCCESS
            }
            AndroidBiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                analyticsManager.logEvent("settings_security_bm_no_hardware")
                resource.getString(R.string.biometric_error_no_hardware)
            }
            AndroidBiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                analyticsManager.logEvent("settings_security_bm_hardware_unavailable")
                resource.getString(R.string.biometric_error_hw_unavailable)
            }
            AndroidBiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                analyticsManager.logEvent("settings_security_bm_none_enrolled")
                resource.getString(R.string.biometric_error_not_enrolled)
            }
            else -> {
                resource.getString(R.string.biometric_error_no_hardware)
            }
        }
    }

    private fun getPromptInfo(title: String, negButtonText: String, isConfirmationRequired: Boolean = true, isDeviceCredentialAllowed: Boolean = false): BiometricPrompt.PromptInfo {
        BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(title)
            setConfirmationRequired(isConfirmationRequired)
            setDeviceCredentialAllowed(isDeviceCredentialAllowed)
            // A blank negative-button text is skipped, so the builder keeps no button text.
            if (negButtonText.isNotBlank()) {
                setNegativeButtonText(negButtonText)
            }
            biometricPrompt = build()
        }
        return biometricPrompt
    }

    /**
     * Forwards the library's error text, such as the message for a cancelled prompt, as the second
     * Pair element.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)

        authListener.getAuthResult(Pair(BM_AUTH_ERROR, errString.toString()))
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)

        authListener.getAuthResult(Pair(BM_SUCCESS, ""))
    }

    /**
     * Called for a rejected biometric while the prompt stays open, so the listener may get several
     * BM_AUTH_FAIL results before a final one.
     */
    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()

        authListener.getAuthResult(Pair(BM_AUTH_FAIL, ""))
    }

    fun authenticate(
        fragment: Fragment,
        biometricAuthenticationListener: BiometricAuthenticationListener,
        promptTitle: String,
        promptNegButtonText: String,
        promptIsConfirmationRequired: Boolean,
        promptIsDeviceCredentialAllowed: Boolean
    ) {
        authListener = biometricAuthenticationListener
        // A new prompt is built on each call, bound to the fragment and delivering callbacks on
        // the main thread to this object.
        val biometricPrompt = BiometricPrompt(fragment, ContextCompat.getMainExecutor(fragment.requireContext()), this)
        biometricPrompt.authenticate(getPromptInfo(promptTitle, promptNegButtonText, promptIsConfirmationRequired, promptIsDeviceCredentialAllowed))
    }

    /**
     * Method stores the current time as the last active time if the user authenticated last time.
     */
    fun updateLastActiveTime() {
        // The time is stamped only when the last authentication succeeded. It is stored as epoch
        // milliseconds and written to shared prefs at once.
        if (userBiometrics.hasAuthenticatedLastTime) {
            userBiometrics.lastActiveTime = Calendar.getInstance().timeInMillis
            saveBiometricAttributes(userBiometrics)
        }
    }

    /**
     * Method checks and initializes user's biometric attributes.
     *
     * @return `BiometricAttributes`.
     */
    private fun getBiometricAttributes(): BiometricAttributes {
        // When nothing is stored, a default BiometricAttributes is used, so callers never get
        // null.
        return sharedPrefsBiometricsStorageManager.getBiometricsFromSharedPrefs() ?: BiometricAttributes()
    }

    /**
     * Method saves the given `BiometricAttributes` in SharedPrefs.
     *
     * @param biometrics new object to replace in SharedPrefs.
     */
    fun saveBiometricAttributes(biometrics: BiometricAttributes) {
        sharedPrefsBiometricsStorageManager.saveBiometricsToSharedPrefs(biometrics)
    }
}
