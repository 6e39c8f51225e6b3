/*
 * Wraps AndroidX biometric prompting: it checks whether weak biometrics can be used, shows a
 * prompt hosted by a fragment, and passes the prompt's callbacks on to a listener as status and
 * message pairs. The instance is itself the prompt's callback. authenticate must run before any
 * callback arrives, because it sets the lateinit listener. The class also holds the user's
 * BiometricAttributes, loaded from preferences storage at construction, and stamps a last-active
 * time on them.
 */
package io.pritafen.manager

import android.content.Context
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pritafen.R
import com.dravera.core.model.BiometricAttributes
import java.util.Calendar

class BiometricManager(private val context: Context) : BiometricPrompt.AuthenticationCallback() {

    private val analyticsManager by lazy { AnalyticsManager.getInstance(context) }
    private val sharedPrefsBiometricsStorageManager by lazy { SharedPrefsBiometricsStorageManager.getInstance(context) }
    /**
     * Loaded once at construction, with a default BiometricAttributes when storage returns null;
     * callers persist changes through saveBiometricAttributes.
     */
    var userBiometrics = getBiometricAttributes()
    /**
     * Assigned every time getPromptInfo builds prompt info.
     */
    private lateinit var biometricPrompt: BiometricPrompt.PromptInfo
    private lateinit var authListener: BiometricAuthenticationListener

    /**
     * Returns BM_SUCCESS when biometrics can be used and otherwise a localized error message, so
     * callers compare the result with BM_SUCCESS. Each recognised status logs an analytics event;
     * any other status maps to the no-hardware message and logs no event.
     */
    fun canAuthenticate(): String {
        return when (androidx.biometric.BiometricManager.from(context).canAuthenticate(Authenticators.BIOMETRIC_WEAK)) {
            BIOMETRIC_SUCCESS -> {
                analyticsManager.logEvent("settings_security_bm_success")
                BM_SUCCESS
            }
            BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                analyticsManager.logEvent("settings_security_bm_hardware_unavailable")
                context.resources.getString(R.string.biometric_error_hw_unavailable)
            }
            BIOMETRIC_ERROR_NO_HARDWARE -> {
                analyticsManager.logEvent("settings_security_bm_no_hardware")
                context.resources.getString(R.string.biometric_error_no_hardware)
            }
            BIOMETRIC_ERROR_NONE_ENROLLED -> {
                analyticsManager.logEvent("settings_security_bm_none_enrolled")
                context.resources.getString(R.string.biometric_error_not_enrolled)
            }
            else -> return context.resources.getString(R.string.biometric_error_no_hardware)
        }
    }

    /**
     * By default confirmation is required and device credentials are not allowed.
     */
    private fun getPromptInfo(title: String, negButtonText: String, isConfirmationRequired: Boolean = true, isDeviceCredentialAllowed: Boolean = false): BiometricPrompt.PromptInfo {
        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)

        promptInfoBuilder.setConfirmationRequired(isConfirmationRequired)
        promptInfoBuilder.setDeviceCredentialAllowed(isDeviceCredentialAllowed)

        // A blank text leaves the negative button unset
        if (negButtonText.isNotBlank())
            promptInfoBuilder.setNegativeButtonText(negButtonText)

        // also stores the built info in biometricPrompt before returning it.
        return promptInfoBuilder.build().also { biometricPrompt = it }
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        // The error text is the second element; the success and fail results send an empty string.
        authListener.getAuthResult(Pair(BM_AUTH_ERROR, errString.toString()))
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        authListener.getAuthResult(Pair(BM_SUCCESS, ""))
    }

    /**
     * Fires when a biometric is read but not recognised. The prompt stays open, so the listener
     * may get several fail results before a success or an error.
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
        //Status: Success, error and fail
        authListener = biometricAuthenticationListener
        // A new BiometricPrompt is made on each call, and its callbacks arrive on the main thread
        // through the main executor of the fragment's context.
        BiometricPrompt(
            fragment,
            ContextCompat.getMainExecutor(fragment.context),
            this
        ).authenticate(getPromptInfo(promptTitle, promptNegButtonText, promptIsConfirmationRequired, promptIsDeviceCredentialAllowed))
    }

    /**
     * Runs only when hasAuthenticatedLastTime is true. It then stores the current epoch
     * milliseconds and persists the whole attributes object.
     */
    fun updateLastActiveTime() {
        if (userBiometrics.hasAuthenticatedLastTime) {
            userBiometrics.lastActiveTime = Calendar.getInstance().timeInMillis
            saveBiometricAttributes(userBiometrics)
        }
    }

    private fun getBiometricAttributes(): BiometricAttributes {
        return sharedPrefsBiometricsStorageManager.getBiometricsFromSharedPrefs() ?: BiometricAttributes()
    }

    fun saveBiometricAttributes(biometrics: BiometricAttributes) {
        sharedPrefsBiometricsStorageManager.saveBiometricsToSharedPrefs(biometrics)
    }

    companion object {
        /**
         * Status values sent as the first element of listener pairs; BM_SUCCESS is also the result
         * of canAuthenticate when biometrics can be used.
         */
        const val BM_SUCCESS = "bm_success"
        const val BM_AUTH_ERROR = "bm_auth_error"
        const val BM_AUTH_FAIL = "bm_auth_fail"

        /**
         * 5 × 60 × 1000 = 300000 and 30 × 60 × 1000 = 1800000 milliseconds.
         */
        const val MIN_5_IN_MS = 300000L
        const val MIN_30_IN_MS = 1800000L
    }
}
