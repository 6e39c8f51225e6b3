/*
 * Settings screen that turns biometric locking on or off and sets the lock timeout to 5 or 30
 * minutes. Each listener changes the single userBiometrics object and writes it back with
 * saveBiometricAttributes. Turning the switch on does not enable locking at once: the switch is
 * reset, the device is checked with canAuthenticate, and a prompt is shown. Only a "bm_success"
 * result in getAuthResult sets isEnabled, shows the radio group and saves a 30-minute timeout.
 * Turning the switch off saves the change straight away with no prompt.
 */
package io.pritafen.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.databinding.FragmentSecurityBiometricBinding
import com.dravera.core.model.BiometricAttributes
import io.pritafen.manager.AnalyticsManager
import io.pritafen.manager.BiometricAuthenticationListener
import io.pritafen.manager.BiometricManager
import io.pritafen.util.ViewUtils

class BiometricSecurityFragment: Fragment(),BiometricAuthenticationListener {

    private lateinit var biometricSecurityFragmentBinding:FragmentSecurityBiometricBinding
    private lateinit var analyticsManager: AnalyticsManager
    private lateinit var biometricManager: BiometricManager
    /**
     * Loaded once in onCreateView and shared by every listener below, so it must be set before
     * onViewCreated attaches them.
     */
    private lateinit var userBiometrics: BiometricAttributes

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        biometricSecurityFragmentBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_security_biometric, container, false)

        analyticsManager = AnalyticsManager.getInstance(requireActivity())
        // The mainActivity getter casts the host to MainActivity, so hosting this fragment in any
        // other activity throws ClassCastException.
        biometricManager = BiometricManager(mainActivity)
        userBiometrics=biometricManager.getUserBiometrics()

        //Checks if biometric is set prior and updates the view accordingly
        updateViewWithCurrentState()

        return biometricSecurityFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        biometricSecurityFragmentBinding.toolSecurityBiometric.setNavigationOnClickListener {
            mainActivity.fragmentBackNav()
        }

        // Setting a listener makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching views behind it.
        biometricSecurityFragmentBinding.root.setOnClickListener { }

        //Listener for the radio buttons in the Biometric Security section
        biometricSecurityFragmentBinding.radiogroupLocktime.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                //Event is logged and locktime is set
                biometricSecurityFragmentBinding.radio5.id -> {
                    analyticsManager.logEvent("settings_security_biometric_5")
                    // 300000 ms is 5 × 60 × 1000, or 5 minutes.
                    userBiometrics.timeToLock=  300000L
                }
                biometricSecurityFragmentBinding.radio30.id -> {
                    analyticsManager.logEvent("settings_security_biometric_30")
                    // 1800000 ms is 30 × 60 × 1000, or 30 minutes.
                    userBiometrics.timeToLock= 1800000L
                }
            }
            //Save Biometric Attributes Again
            biometricManager.saveBiometricAttributes(userBiometrics)
        })

        //Listener for the Biometric switch
        biometricSecurityFragmentBinding.switchBiometric.setOnClickListener {
            val biometricSwitch = it as SwitchCompat
            val biometricSwitchState = biometricSwitch.isChecked

            //Biometric Switch has been turned on
            if (biometricSwitchState) {
                // Reverts the tap at once, so the switch stays off until getAuthResult reports
                // success. If canAuthenticate fails, only the dialog is shown and the switch stays
                // off.
                biometricSwitch.isChecked = false
                analyticsManager.logEvent("settings_security_biometric_click_enabled")
                if(isBiometricEnabled()) {
                    // Show the biometric prompt
                    val title = resources.getString(R.string.biometric_prompt_confirm_title)
                    val subtitle = resources.getString(R.string.biometric_prompt_neg_cancel)
                    biometricManager.authenticate(this, this, title, subtitle, false, false)
                }
            } else {
                //Biometric Switch has been turned off
                userBiometrics.isEnabled = false
                // The stored timeToLock is kept, so turning the switch back on later starts from
                // whatever getAuthResult sets.
                biometricManager.saveBiometricAttributes(userBiometrics)
                biometricSecurityFragmentBinding.radiogroupLocktime.visibility = View.GONE
                analyticsManager.logEvent("settings_security_biometric_disabled")

            }
        }
    }

    private fun updateViewWithCurrentState(){
        // If biometric authentication is not available, disable it.
        if(biometricManager.canAuthenticate()!= "bm_success"){
            // Device cannot authenticate: the stored flag is forced off and saved even if the user
            // had enabled it before.
            biometricSecurityFragmentBinding.switchBiometric.isChecked=false
            userBiometrics.isEnabled = false
            biometricManager.saveBiometricAttributes(userBiometrics)
        }else{
            biometricSecurityFragmentBinding.switchBiometric.isChecked = userBiometrics.isEnabled
        }

        // Check the biometric if biometric is enabled
        if (biometricSecurityFragmentBinding.switchBiometric.isChecked){
            biometricSecurityFragmentBinding.radiogroupLocktime.visibility = View.VISIBLE

            // These radio checks run from onCreateView, before onViewCreated attaches the group
            // listener, so they neither log nor save. Any value other than 300000, including an
            // unset default, selects the 30-minute button.
            if(userBiometrics.timeToLock == 300000L){
                biometricSecurityFragmentBinding.radio5.isChecked = true

            }else{
                biometricSecurityFragmentBinding.radio30.isChecked = true
            }
        }
    }

    override fun getAuthResult(status: Pair<String, String>) {
        // Biometric action succeeded
        val success = status.first == "bm_success"
        if (success) {
            // The helper checks radio30. If that changes the selection, the group listener fires,
            // logs the 30-minute event and saves as well.
            updateBiometricEnabledView()
            userBiometrics.timeToLock = 1800000L
            // Cleared so the user is not counted as authenticated merely for having turned the
            // feature on.
            userBiometrics.hasAuthenticatedLastTime = false
            biometricManager.saveBiometricAttributes(userBiometrics)
        // Biometric action failed, uncheck the switch
        } else if (status.first == "bm_auth_fail" ) {
            biometricSecurityFragmentBinding.switchBiometric.isChecked = false
        // Otherwise show the message in an alert dialog
        } else {
            // Any other status shows its second element as the dialog text.
            displayAlertDialog( status.second )
        }
    }

    private val mainActivity: MainActivity
        get() = activity as MainActivity

    private fun updateBiometricEnabledView() {
        biometricSecurityFragmentBinding.switchBiometric.isChecked = true
        biometricSecurityFragmentBinding.radiogroupLocktime.visibility = View.VISIBLE
        biometricSecurityFragmentBinding.radio30.isChecked = true
        userBiometrics.isEnabled = true
    }

    /* Checks if biometric authentication is possible on the user's phone */
    private fun isBiometricEnabled() : Boolean {

        // Any result other than "bm_success" is shown to the user as-is as the dialog message.
        var message =  biometricManager.canAuthenticate()

        if( message == "bm_success"){
            return true
        }
        displayAlertDialog( message )
        return false
    }


    /**
     * The neutral button has an empty handler, so pressing it only dismisses the dialog.
     */
    private fun displayAlertDialog( text:String ) {
        val builder: MaterialAlertDialogBuilder = ViewUtils.alertDialogBuilder(mainActivity)
        builder.setMessage(text)
        builder.setNeutralButton(resources.getText(R.string.okay)) { _, _ -> }
        builder.show()
    }

}
