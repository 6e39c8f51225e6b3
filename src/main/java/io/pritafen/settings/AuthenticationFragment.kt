/*
 * Shows a biometric prompt as soon as the view exists and records the outcome in the stored
 * biometric attributes. Before prompting, it clears and saves hasAuthenticatedLastTime, so a
 * prompt that is abandoned or fails leaves the user marked as not authenticated. BiometricManager
 * reports back through getAuthResult: "bm_success" marks the user authenticated and stamps the
 * current time, "bm_auth_error" finishes the host activity, and any other status changes nothing.
 */
package io.pritafen.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pritafen.R
import com.dravera.core.model.BiometricAttributes
import io.pritafen.manager.BiometricAuthenticationListener
import io.pritafen.manager.BiometricManager
import java.util.Calendar

/**
 * This fragment will only open the biometric prompt and close the activity on authentication error
 */
class AuthenticationFragment: Fragment(),BiometricAuthenticationListener {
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
        userBiometrics.hasAuthenticatedLastTime = false
        biometricManager.saveBiometricAttributes(userBiometrics)
        val title=resources.getString(R.string.biometric_prompt_confirm_title)
        // The fragment is passed for both leading arguments; as a BiometricAuthenticationListener,
        // its getAuthResult receives the status pair.
        biometricManager.authenticate(this,this,title, "",true,true)

    }

    override fun getAuthResult(status: Pair<String, String>) {
        when (status.first) {
            "bm_success" -> {
                // Reads the attributes from the manager again instead of reusing the field set in
                // onViewCreated.
                val userBiometrics = biometricManager.userBiometrics
                userBiometrics.hasAuthenticatedLastTime = true
                // Stores the current time in epoch milliseconds.
                userBiometrics.lastActiveTime = Calendar.getInstance().timeInMillis
                biometricManager.saveBiometricAttributes(userBiometrics)
            }
            //Close the modal
            "bm_auth_error" -> activity?.finish()
        }
    }

}
