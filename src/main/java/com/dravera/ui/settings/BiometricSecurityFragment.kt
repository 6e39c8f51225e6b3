/*
 * Shows a switch that turns biometric unlock on or off and three lock-delay options, all backed by
 * one BiometricAttributes object that is read from BiometricManager and saved back after each
 * change. Turning the switch on does not enable biometrics directly: the switch is reset, a prompt
 * starts, and only a "bm_success" result in getAuthResult turns the switch on, shows the options
 * and stores a five-minute delay. onViewCreated must bind every view and manager before
 * updateViewWithCurrentState runs, because that method reads them all. The fromSettings argument
 * decides whether a next button appears and whether navigation pops the back stack or forwards a
 * back press.
 */
package com.dravera.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.BiometricAttributes
import com.dravera.ui.R
import com.dravera.ui.manager.BiometricAuthenticationListener
import com.dravera.ui.manager.BiometricManager
import com.dravera.ui.util.ViewUtils

/**
 * Settings Fragment for optionally enabling biometric authentication
 */
class BiometricSecurityFragment : Fragment(), BiometricAuthenticationListener {

    /**
     * These are bound in onViewCreated, so any use before that throws an uninitialized lateinit
     * error.
     */
    private lateinit var securityBiometricToolbar: Toolbar
    private lateinit var switchBiometric: SwitchCompat
    private lateinit var radioGroupLocktime: RadioGroup
    private lateinit var radio0: RadioButton
    private lateinit var radio5: RadioButton
    private lateinit var radio30: RadioButton
    private lateinit var textTitle: TextView

    private lateinit var analyticsManager: AnalyticsManager
    private lateinit var biometricManager: BiometricManager
    /**
     * This is the one object the listeners edit, and each save writes all of it, so isEnabled and
     * timeToLock are always stored together.
     */
    private lateinit var userBiometrics: BiometricAttributes

    companion object {
        /**
         * Factory function to create a new instance of this Fragment with required arguments.
         *
         * @param fromSettings Whether we're navigating from Settings or not.
         */
        fun newInstance(fromSettings: Boolean): BiometricSecurityFragment {
            // The flag goes into arguments rather than a field, so it survives when the system
            // recreates the fragment.
            return BiometricSecurityFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(FROM_SETTINGS_ARG, fromSettings)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_security_biometric, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        securityBiometricToolbar = view.findViewById(R.id.security_biometric_toolbar)
        switchBiometric = view.findViewById(R.id.switch_biometric)
        radioGroupLocktime = view.findViewById(R.id.radiogroup_locktime)
        radio0 = view.findViewById(R.id.radio_0)
        radio5 = view.findViewById(R.id.radio_5)
        radio30 = view.findViewById(R.id.radio_30)
        textTitle = view.findViewById(R.id.text_title)

        analyticsManager = AnalyticsManager.getInstance(requireContext())
        biometricManager = BiometricManager(requireContext())
        // Read once here, and every later save writes back this same object.
        userBiometrics = biometricManager.userBiometrics

        // Runs before the listeners below are attached, so the radio checks it makes do not log
        // events or trigger saves.
        updateViewWithCurrentState()

        // Remove click action announcements
        ViewUtils.removeClickActionAnnouncement(view)

        // Missing arguments default to true, so a fragment created without newInstance behaves as
        // if it was opened from Settings.
        val fromSettings = arguments?.getBoolean(FROM_SETTINGS_ARG) ?: true
        if (!fromSettings) {
            // Outside Settings, the next button is shown and acts like a back press.
            view.findViewById<Button>(R.id.next_button).apply {
                visibility = View.VISIBLE
                setOnClickListener { activity?.onBackPressed() }
            }
        } else {
            // Only log from Settings
            analyticsManager.logEvent("gen_settings_biometrics")
        }

        securityBiometricToolbar.apply {
            setNavigationOnClickListener {
                if (fromSettings) {
                    parentFragmentManager.popBackStack()
                } else {
                    activity?.onBackPressed()
                }
            }
        }

        // Delays are stored in milliseconds, so five minutes is 1000 * 60 * 5 = 300000. The check
        // in updateBiometricEnabledView also reaches this listener if radio5 was not already
        // checked.
        radioGroupLocktime.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                radio0.id -> {
                    analyticsManager.logEvent(
                        "settings_biometrics_changed",
                        hashMapOf("invalidation_minutes" to "0")
                    )
                    userBiometrics.timeToLock = 0
                }
                radio5.id -> {
                    analyticsManager.logEvent(
                        "settings_biometrics_changed",
                        hashMapOf("invalidation_minutes" to "5")
                    )
                    userBiometrics.timeToLock = (1000 * 60 * 5).toLong()
                }
                radio30.id -> {
                    analyticsManager.logEvent(
                        "settings_biometrics_changed",
                        hashMapOf("invalidation_minutes" to "30")
                    )
                    userBiometrics.timeToLock = (1000 * 60 * 30).toLong()
                }
            }
            // The save runs even when checkedId matches no case, and timeToLock then stays
            // unchanged.
            biometricManager.saveBiometricAttributes(userBiometrics)
        }

        switchBiometric.setOnClickListener {
            if ((it as SwitchCompat).isChecked) {
                // The switch is turned back off at once, so it only shows as on after
                // getAuthResult reports success.
                it.isChecked = false

                analyticsManager.logEvent(
                    "settings_biometrics_toggle_on",
                    hashMapOf("default_invalidation_minutes" to "5")
                )

                // Try to authenticate and enable if it was successful
                if (isBiometricEnabled()) {
                    val promptTitle = resources.getString(R.string.biometric_prompt_confirm_title)
                    val negativeButtonText = resources.getString(R.string.biometric_prompt_neg_cancel)
                    // This fragment is passed both as the host and as the listener whose
                    // getAuthResult receives the outcome.
                    biometricManager.authenticate(this, this, promptTitle, negativeButtonText, false, false)
                }
            } else {
                // Turning biometrics off hides the delay options but keeps the stored timeToLock.
                userBiometrics.isEnabled = false
                biometricManager.saveBiometricAttributes(userBiometrics)
                radioGroupLocktime.visibility = View.GONE

                // Log toggle off
                analyticsManager.logEvent("settings_biometrics_toggle_off")
            }
        }

        ViewCompat.setAccessibilityHeading(textTitle, true)
    }

    // BiometricAuthenticationListener - Called once the authentication flow ends
    override fun getAuthResult(status: Pair<String, String>) {
        // The first value is a result code, and the second is the message shown for any code other
        // than success or auth failure.
        val (result, errorMessage) = status
        when (result) {
            // Set biometrics enabled
            "bm_success" -> {
                updateBiometricEnabledView()
                // 300000 ms matches the five-minute default that is logged when the switch is
                // turned on.
                userBiometrics.timeToLock = (1000 * 60 * 5).toLong()
                userBiometrics.hasAuthenticatedLastTime = false
                biometricManager.saveBiometricAttributes(userBiometrics)
            }
            // Don't display an error message for authentication failures
            "bm_auth_fail" -> {
                // The switch stays off without a dialog, so a failed attempt just leaves
                // biometrics disabled.
                switchBiometric.isChecked = false
            }
            // Display the error message to let the user know what the problem is
            else -> displayAlertDialog(errorMessage)
        }
    }

    private fun updateViewWithCurrentState() {
        // If the device can no longer authenticate, the stored enabled flag is cleared and saved
        // even if the user had turned it on earlier.
        if (biometricManager.canAuthenticate() != "bm_success") {
            switchBiometric.isChecked = false
            // Disable biometrics if it can no longer be enabled
            userBiometrics.isEnabled = false
            biometricManager.saveBiometricAttributes(userBiometrics)
        } else {
            switchBiometric.isChecked = userBiometrics.isEnabled
        }

        if (switchBiometric.isChecked) {
            radioGroupLocktime.visibility = View.VISIBLE
            // Any value other than 0 or 300000 selects the 30-minute option, for example 1800000
            // or an unexpected 60000.
            when (userBiometrics.timeToLock) {
                // Immediately (0 minutes)
                (1000 * 60 * 0).toLong() -> {
                    radio0.isChecked = true
                }
                // 5 minutes
                (1000 * 60 * 5).toLong() -> {
                    radio5.isChecked = true
                }
                // 30 minutes
                else -> {
                    radio30.isChecked = true
                }
            }
        }
    }

    /**
     * isEnabled is changed in memory only, and the caller saves it afterwards.
     */
    private fun updateBiometricEnabledView() {
        switchBiometric.isChecked = true
        radioGroupLocktime.visibility = View.VISIBLE
        radio5.isChecked = true
        userBiometrics.isEnabled = true
    }

    /**
     * Returns whether the device can authenticate right now, and otherwise shows the code string
     * returned by canAuthenticate in a dialog.
     */
    private fun isBiometricEnabled(): Boolean {
        val canAuthenticate = biometricManager.canAuthenticate()
        return if (canAuthenticate == "bm_success") {
            true
        } else {
            // Display the error message to let the user know what the problem is
            displayAlertDialog(canAuthenticate)
            false
        }
    }

    private fun displayAlertDialog(message: String) {
        val dialog = ViewUtils.alertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(resources.getText(R.string.okay)) { _, _ -> }
        dialog.show()
    }
}
