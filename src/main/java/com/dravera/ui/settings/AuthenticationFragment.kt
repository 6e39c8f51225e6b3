/*
 * Asks the user to confirm with a biometric prompt as soon as the view exists, and handles the
 * outcome in getAuthResult. Before the prompt, hasAuthenticatedLastTime is cleared and saved, so
 * the stored flag stays false until a success arrives. A success sets it back to true with a new
 * lastActiveTime, saves it and pops this screen. An auth error finishes the whole activity.
 */
package com.dravera.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.dravera.core.model.BiometricAttributes
import com.dravera.ui.R
import com.dravera.ui.manager.BiometricAuthenticationListener
import com.dravera.ui.manager.BiometricManager

import java.util.Calendar

import kotlin.Pair

class AuthenticationFragment : Fragment(), BiometricAuthenticationListener {
    private lateinit var biometricManager: BiometricManager
    private lateinit var userBiometrics: BiometricAttributes
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_authentication, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        biometricManager = BiometricManager(requireActivity())
        userBiometrics = biometricManager.userBiometrics

        with(userBiometrics) {
            hasAuthenticatedLastTime = false
        }
        biometricManager.saveBiometricAttributes(userBiometrics)

        val authTitle = resources.getString(R.string.biometric_prompt_confirm_title)
        // The fragment is passed both as itself and as the BiometricAuthenticationListener whose
        // getAuthResult receives the outcome.
        biometricManager.authenticate(this, this, authTitle, "", true, true)
    }

    override fun getAuthResult(status: Pair<String, String>) {
        // A status whose first value matches neither case is ignored, so this screen stays in
        // place.
        when {
            status.first == "bm_success" -> {
                // Takes the manager's attributes, then records epoch milliseconds as lastActiveTime
                // before leaving this screen.
                val userBiometrics = biometricManager.userBiometrics
                with(userBiometrics) {
                    hasAuthenticatedLastTime = true
                    lastActiveTime = Calendar.getInstance().timeInMillis
                }
                biometricManager.saveBiometricAttributes(userBiometrics)
                activity?.supportFragmentManager?.popBackStack()
            }
            status.first == "bm_auth_error" -> {
                activity?.finish()
            }
        }
    }

}
