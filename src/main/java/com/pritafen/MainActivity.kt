/*
 * Serves as the app's entry screen: it loads the manager singletons, then uses the stored user to
 * choose between the deactivation screen, the chat UI, or onboarding. When the client id is valid,
 * onCreate also subscribes to view model LiveData for deactivation changes, study end (which logs
 * the user out and leaves) and privacy policy prompts. The deactivationScreenVisible flag is
 * shared by the onCreate observer and the fragment result listener, so the deactivation fragment
 * is added once and cleared when chat resumes. onResume refreshes remote config, may push a lock
 * screen, checks for a forced update and syncs the device notification setting, while onStop
 * records the last active time.
 */
package com.pritafen

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dravera.core.api.ApiClient
import com.dravera.core.api.Status
import com.dravera.core.api.request.SetVariable
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.DeactivationScreen
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.chat.MessageListener
import com.dravera.ui.manager.BiometricManager
import com.dravera.ui.manager.FirebaseRemoteConfigManager
import com.dravera.ui.manager.LocalBroadcastManager
import com.dravera.ui.offboarding.DeactivationScreenFragment
import com.dravera.ui.service.SecurityService
import com.dravera.ui.settings.AuthenticationFragment
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.UserInfoViewModel

import io.pritafen.activity.StudyEndedActivity
import io.pritafen.activity.WebViewActivity
import io.pritafen.onboarding.FormOnboardingActivity

private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

class MainActivity : AppCompatActivity() {

    lateinit var userManager: UserManager
    lateinit var analyticsManager: AnalyticsManager
    private lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager
    private lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Reassigned for each privacy message shown; the isInitialized check in the privacy observer
     * is needed because the first emission arrives before any dialog has been built.
     */
    lateinit var privacyAlertDialog: AlertDialog
    /**
     * True while the deactivation fragment is in the container; stops repeated LiveData emissions
     * from replacing it again, and is reset once the chat UI is rendered after a resume.
     */
    private var deactivationScreenVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed only on API 31 and up, and before super.onCreate, which
        // the androidx splash screen library requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen()
        }

        super.onCreate(savedInstanceState)

        // The Boolean result is ignored: on failure a dialog is shown but onCreate carries on.
        checkPlayServices()

        analyticsManager = AnalyticsManager.getInstance(applicationContext)
        firebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance(applicationContext)
        userManager = UserManager.getInstance(applicationContext)

        // With an invalid client id no content view is set and userInfoViewModel is never
        // assigned, which is why onResume checks isInitialized before using it.
        if (PritafenUIKit.isValidClientId) {

            val user = userManager.user
            val userId = user.id

            if (userId.isEmpty()) {
                //No current user: cancel any scheduled reminders.
                val lbm = LocalBroadcastManager(applicationContext)
                lbm.cancelReminderNotifications()
            } else if (user.isSham) {
                // Sham users get their own local notification schedule reapplied and their
                // notifications reset on every launch.
                LocalBroadcastManager(applicationContext).run { scheduleLocalNotifications(user.shamLocalNotifications); resetNotifications() }
            }

            val repository = RepositoryUtil.getPritafenRepository(applicationContext)
            userInfoViewModel = UserInfoViewModel.getInstance(repository)

            // Sham users always reach the main UI; other users need a non-empty id and completed
            // onboarding, otherwise they are sent to onboarding.
            if (user.isSham || (userId.isNotEmpty() && user.onBoardingComplete)) {

                if (user.deactivationScreen != null) {
                    // Render deactivation screen
                    deactivationScreenVisible = true
                    setContentView(R.layout.activity_main)
                    displayDeactivationScreen(user.deactivationScreen!!)
                } else {
                    // Render chat UI
                    setContentView(R.layout.activity_main)
                    //If we're rendering the chat screen, remove any back stack entries on fragments
                    supportFragmentManager.apply {
                        // Pops each entry present at this moment, so the chat UI starts without
                        // leftover fragments from a previous session.
                        repeat(backStackEntryCount) {
                            popBackStack()
                        }
                    }
                    renderChatUI()
                }

            } else {
                // User needs to onboard
                startActivity(Intent(this, FormOnboardingActivity::class.java))
                // Finishing prevents Back from returning here; the observers below are still
                // attached but are removed once this activity is destroyed.
                finish()
            }

            val deactivationScreenLiveData = userInfoViewModel.displayDeactivationScreen
            // A non-null value shows the deactivation screen once. A null value while the captured
            // user still holds a deactivation screen means the membership resumed: the field is
            // cleared and saved, and chat is rendered again.
            deactivationScreenLiveData.observe(this) {
                if (it != null) {
                    if (!deactivationScreenVisible) {
                        deactivationScreenVisible = true
                        //Render deactivation screen
                        displayDeactivationScreen(it)
                    }
                } else if (user.deactivationScreen != null) {
                    //User has resumed their membership
                    user.deactivationScreen = null
                    // Persisting the cleared field makes the next launch take the chat branch
                    // instead of the deactivation branch.
                    userManager.saveUserToPrefs(user)
                    renderChatUI()
                    deactivationScreenVisible = false
                }
            }

            val studyEndedLiveData = userInfoViewModel.studyEndedLiveData
            studyEndedLiveData.observe(this) { isStudyInactive ->

                if (isStudyInactive) {

                    val responseLiveData = userInfoViewModel.logoutUser(userId)
                    // Cleanup runs on the first non-LOADING status, whether the logout succeeded
                    // or failed, so the local user is removed either way.
                    responseLiveData.observe(this) { apiResource ->

                        when (apiResource.status) {
                            // Skips only this LOADING emission; the observer stays attached for
                            // the final status.
                            Status.LOADING -> return@observe
                            else -> { }
                        }

                        val lbm = LocalBroadcastManager(applicationContext)
                        lbm.cancelReminderNotifications()

                        userManager.deleteUser()

                        val am = AnalyticsManager.getInstance(applicationContext)
                        am.logScreenView("study_end_treatment")
                        am.logout()

                        // Runs after the user is deleted and analytics is logged out, so the next
                        // session rebuilds the API client without the old user's state.
                        ApiClient.resetPritafenApi()

                        //Move to StudyEnded screen
                        startActivity(Intent(this, StudyEndedActivity::class.java))
                        finish()
                    }
                }
            }

            val privacyPolicyMessage = userInfoViewModel.privacyPolicyMessage
            privacyPolicyMessage.observe(this) { message ->
                if (message != null) {

                    // A new message while the dialog is open is dropped rather than stacking a
                    // second dialog.
                    if (this::privacyAlertDialog.isInitialized && privacyAlertDialog.isShowing) {
                        //Only one instance of this dialog is allowed at a given time
                        return@observe
                    }

                    val customDialogLayout = LayoutInflater.from(this)
                        .inflate(R.layout.layout_privacy_policy_dialog, null)

                    customDialogLayout.findViewById<TextView>(R.id.privacy_policy_title_text_view).text =
                        message.alertTitle

                    val alertBodyMessage = message.alertBody
                    val body = SpannableString(alertBodyMessage)
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            //Open the web view
                            val intent = Intent(applicationContext, WebViewActivity::class.java)
                            intent.putExtra("url_arg", message.privacyPolicyURL)
                            startActivity(intent)

                            analyticsManager.logEvent(message.policyViewedEvent)
                        }
                    }

                    // Only the first occurrence is linked. For example, body "Read our Privacy
                    // Policy" with span text "Privacy Policy" gives start 9 and end 9 + 14 = 23;
                    // if the text is absent, indexOf returns -1 and the body stays plain.
                    val startIndex = alertBodyMessage.indexOf(message.privacyPolicyTextSpan)
                    if (startIndex >= 0) {
                        body.setSpan(
                            clickableSpan,
                            startIndex,
                            startIndex + message.privacyPolicyTextSpan.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    val privacyPolicyTextView = customDialogLayout.findViewById<TextView>(R.id.privacy_policy_text_view)
                    privacyPolicyTextView.text = body
                    // Without LinkMovementMethod the TextView does not route taps to the
                    // ClickableSpan.
                    privacyPolicyTextView.movementMethod = LinkMovementMethod.getInstance()

                    val privacyPolicyButton = customDialogLayout.findViewById<Button>(R.id.privacy_policy_button)
                    privacyPolicyButton.text = message.buttonText
                    // Each tap sends SetVariable(userUpdateKey, "true") and observes its own
                    // response. LOADING shows the loader and disables the button, SUCCESS logs and
                    // dismisses, and any other status restores the views with a generic error text
                    // in place of the linked body and re-enables the button for a retry.
                    privacyPolicyButton.setOnClickListener {

                        val lottieView =
                            customDialogLayout.findViewById<View>(R.id.lottie_network_loader)
                        val privacyPolicyTemplate =
                            SetVariable(message.userUpdateKey, "true")
                        val acceptedLiveData =
                            userInfoViewModel.updatePrivacyPolicy(userId, privacyPolicyTemplate)
                        acceptedLiveData.observe(this) { apiResource ->
                            when (apiResource.status) {
                                Status.LOADING -> {
                                    lottieView.visibility = View.VISIBLE
                                    privacyPolicyTextView.visibility = View.INVISIBLE
                                    privacyPolicyButton.isEnabled = false
                                }
                                Status.SUCCESS -> {
                                    analyticsManager.logEvent(message.policyAcceptedEvent)
                                    privacyAlertDialog.dismiss()
                                }
                                else -> {
                                    lottieView.visibility = View.GONE
                                    privacyPolicyTextView.visibility = View.VISIBLE
                                    privacyPolicyTextView.text =
                                        getString(R.string.error_generic_message)
                                    privacyPolicyButton.isEnabled = true
                                }
                            }
                        }
                    }

                    val alertDialogBuilder = ViewUtils.alertDialogBuilder(this)
                    alertDialogBuilder.setTitle(null)
                    alertDialogBuilder.setView(customDialogLayout)
                    // The dialog cannot be cancelled, so only a successful acceptance closes it.
                    alertDialogBuilder.setCancelable(false)

                    privacyAlertDialog = alertDialogBuilder.create()
                    privacyAlertDialog.show()

                    analyticsManager.logScreenView("gen_privacy_popup")
                }
            }
        }
    }

    /**
     * Passes the screen to the fragment as a Parcelable argument, replaces the container content,
     * then waits for the fragment's resume result. A result with a non-null session id marks the
     * user active and renders chat with that id as payload; a null id leaves the deactivation
     * screen in place.
     */
    private fun displayDeactivationScreen(deactivationScreen: DeactivationScreen) {

        val deactivationScreenFragment = DeactivationScreenFragment()
        val deactivationArgs = Bundle()
        deactivationArgs.putParcelable(
            "deactivation_screen_arg",
            deactivationScreen
        )
        deactivationScreenFragment.arguments = deactivationArgs

        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment_container_view, deactivationScreenFragment)
            .commit()

        // A later call with the same key replaces this listener, so displaying the screen twice
        // leaves one active listener.
        supportFragmentManager.setFragmentResultListener(
            "resume_membership_key",
            this
        ) { _, bundle ->

            val sessionId = bundle.getString("payload_arg", null)
            if (sessionId != null) {
                userManager.setActiveStatus()
                renderChatUI(sessionId)
                deactivationScreenVisible = false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        //Check if any remote configurable settings have changed
        firebaseRemoteConfigManager.fetchAndActivateRemoteValues()

        //Display security lock screen if necessary
        if (firebaseRemoteConfigManager.remoteShowLockScreen) {
            val securityService = SecurityService(applicationContext)
            // AuthenticationFragment is added on top of the current fragment with a back stack
            // entry, so popping it reveals the screen underneath.
            if (securityService.conditionalRouteToLockScreen()) {

                analyticsManager.logEvent("settings_security_bm_show_prompt")

                supportFragmentManager.beginTransaction()
                    .add(R.id.main_fragment_container_view, AuthenticationFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }

        //Check if it is necessary to force a user-initiated app update
        forceAppUpdateIfRequired()

        //Update Android notifications allowed by user
        val notificationsAllowedByDevice =
            NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
        // Only runs when the device setting differs from the stored value, for example device true
        // and stored false. The user field is updated only on SUCCESS, so a failed request leaves
        // the mismatch and the check repeats on the next resume.
        if (this::userInfoViewModel.isInitialized &&
            notificationsAllowedByDevice != userManager.user.notificationsAllowed) {
            val responseChannel =
                userInfoViewModel.updateNotificationsAllowed(userManager.user.id, notificationsAllowedByDevice)
            responseChannel.observe(this) { apiResource ->
                when (apiResource.status) {
                    Status.SUCCESS -> {
                        userManager.user.notificationsAllowed = notificationsAllowedByDevice
                    }
                    else -> { }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        //Record when the user left the app
        val biometricManager = BiometricManager(applicationContext)
        // Runs each time the activity leaves the foreground.
        biometricManager.updateLastActiveTime()
    }

    /**
     * Returns false for any non-SUCCESS code. Resolvable errors get a dialog, which may be null
     * and so is shown only if present. Other errors call makeGooglePlayServicesAvailable.
     */
    private fun checkPlayServices(): Boolean {

        val gmsApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = gmsApiAvailability.isGooglePlayServicesAvailable(applicationContext)
        if (resultCode != ConnectionResult.SUCCESS) {

            if (gmsApiAvailability.isUserResolvableError(resultCode)) {
                val errorDialog =
                    gmsApiAvailability.getErrorDialog(this, resultCode, 9000)
                errorDialog?.show()
            } else {
                gmsApiAvailability.makeGooglePlayServicesAvailable(this)
            }

            return false
        }

        return true
    }

    // Force user to update the app when the remote min version is above the installed version
    private fun forceAppUpdateIfRequired() {

        val minAppVersionCodeLiveData = firebaseRemoteConfigManager.remoteMinAppVersion

        // onResume calls this method every time, so earlier observers are removed first; without
        // this, each resume would add one more observer and show the dialog several times.
        minAppVersionCodeLiveData.removeObservers(this)
        minAppVersionCodeLiveData.observe(this) {

            val packageInfo = applicationContext.packageManager.getPackageInfo(
                applicationContext.packageName,
                0
            )

            val appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)

            // For example, remote minimum 42 with installed version code 40 shows the update
            // dialog; null, 0 or any value up to 40 is ignored.
            if (null != it && it > 0L && it > appVersionCode) {

                ViewUtils.showAppUpdateDialog(this)

                analyticsManager.logEvent("force_update")
            }
        }
    }

    /**
     * An empty payload is passed by default; only the resume-membership path supplies a session
     * id. The message listener ignores every message.
     */
    private fun renderChatUI(payload: String = "") {

        PritafenUIKit.renderChatUI(this, R.id.main_fragment_container_view, object: MessageListener {
            override fun onMessageReceived(crdType: String?) { }
        }, payload)
    }
}
