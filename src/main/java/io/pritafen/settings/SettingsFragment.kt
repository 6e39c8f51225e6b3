/*
 * Builds the settings screen by inflating the layout, reading the stored user once, showing the
 * app version, and wiring each row to a handler that logs an analytics event and opens a
 * destination fragment through the host activity. The user snapshot and the binding are set in
 * getFragmentView, and every later click handler reads them, so no click can be handled before the
 * view is built. Top-nav accessibility is turned off when the view is created and turned back on
 * in onDestroy. Logout goes through a confirmation dialog and a view model whose status updates
 * drive toasts or a relaunch of MainActivity.
 */
package io.pritafen.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.pm.PackageInfoCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels

import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.databinding.FragmentSettingsBinding
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.dravera.core.model.User

import io.pritafen.extensions.safeClickListener
import io.pritafen.feedback.FeedbackFragment
import io.pritafen.manager.ReferralManager
import io.pritafen.util.BroadcastUtils
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.UserInfoViewModel

/**
 * The fragment is its own View.OnClickListener, so most rows share onClick, while the invite row
 * has a separate debounced lambda and never reaches onClick.
 */
class SettingsFragment : BaseSettingsFragment(), View.OnClickListener {

    private lateinit var binding: FragmentSettingsBinding
    /**
     * A snapshot read once when the view is built, and every handler below uses this same value
     * rather than reloading it.
     */
    private lateinit var user: User
    private lateinit var packageInfo: PackageInfo

    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same
     * activity.
     */
    private val userInfoViewModel: UserInfoViewModel by activityViewModels()

    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Paired with onDestroy, which restores top-nav accessibility when this fragment goes
        // away.
        mainActivity.enableAccessibilityForTopNav(false)

        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        val context: Context = mainActivity.applicationContext
        // Must run before updateUiForBuildVariants, which reads user.broadcast.
        user = UserManager.getInstance(context).user()

        // back from settings
        binding.settingsImageView.setOnClickListener { mainActivity.onBackPressed() }
        updateUiForBuildVariants(user)

        // Flag 0 asks for no extra package details, since only the version fields are needed.
        packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        // For versionName "2.3.1" and long version code 45 this yields "2.3.1 (45)". A null
        // versionName falls back to the unknown_version string.
        val version = if (packageInfo.versionName == null) {
            getString(R.string.unknown_version)
        } else
            packageInfo.versionName + " (" + PackageInfoCompat.getLongVersionCode(packageInfo) + ")"

        binding.textVersion.text = getString(R.string.app_version_settings, version)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        mainActivity.enableAccessibilityForTopNav(true)
    }

    /**
     * Sets the current check-in period text from the user's broadcast value and attaches listeners
     * to every row, with invite debounced by SHARE_CLICK_LAPSE_INTERVAL.
     */
    private fun updateUiForBuildVariants(user: User) {

        binding.textCheckinCurrent.text = BroadcastUtils(mainActivity.applicationContext).getBroadcastPeriod(user.broadcast)
        binding.textInvite.safeClickListener(SHARE_CLICK_LAPSE_INTERVAL) { inviteFriends() }
        binding.textFeedback.setOnClickListener(this)
        binding.textName.setOnClickListener(this)
        binding.textLogout.setOnClickListener(this)
        binding.textChangeReferral.setOnClickListener(this)
        binding.textChangeEmail.setOnClickListener(this)
        binding.textSecurity.setOnClickListener(this)
        binding.textCheckin.setOnClickListener(this)
        binding.textTerms.setOnClickListener(this)
        binding.textPolicy.setOnClickListener(this)
        binding.textLicenses.setOnClickListener(this)
    }

    /**
     * Handles clicks on the settings rows
     */
    override fun onClick(v: View?) {
        // Views are matched by identity against the binding. Any other view, including null, falls
        // through and does nothing.
        if (v == binding.textFeedback) {
            sendZendeskFeedback()
        } else if (v == binding.textName) {
            setName()
        } else if (v == binding.textChangeEmail) {
            changeEmail()
        } else if (v == binding.textChangeReferral) {
            changeReferral()
        } else if (v == binding.textTerms) {
            displayTerms()
        } else if (v == binding.textPolicy) {
            displayPolicy()
        } else if (v == binding.textLogout) {
            performLogout()
        } else if (v == binding.textCheckin) {
            rescheduleCheckIn()
        } else if (v == binding.textLicenses) {
            displayLicense()
        } else if (v == binding.textSecurity) {
            displaySecurityFragment()
        }
    }

    /**
     * displays the available Security settings
     *
     */
    private fun displaySecurityFragment() {
        // Each navigation helper logs its event first, then pushes a new fragment under its own
        // tag. The four zeros sit where rescheduleCheckIn passes animation resources.
        analyticsManager.logEvent("settings_security")
        mainActivity.fragmentNavigation(SecurityFragment(), FRAG_NAME_SECURITY, 0, 0, 0, 0, false)
    }

    /**
     * Displays the supported OSS licences
     */
    private fun displayLicense() {
        analyticsManager.logEvent("settings_licenses")
        mainActivity.fragmentNavigation(LicensesFragment(), FRAG_NAME_LICENSES, 0, 0, 0, 0, false)
    }

    /**
     * The cast throws if the fragment is detached or hosted by an activity that is not
     * MainActivity.
     */
    override val mainActivity: MainActivity
        get() = activity as MainActivity

    /**
     * Logs the user out from the app
     */
    private fun performLogout() {

        analyticsManager.logEvent("settings_log_out")

        val builder = ViewUtils.alertDialogBuilder(mainActivity)
        builder.setTitle(resources.getString(R.string.sign_out))
        builder .setMessage(resources.getString(R.string.sign_out_message))

        // Logout starts only on confirmation. Observing with viewLifecycleOwner stops updates once
        // this fragment's view is destroyed.
        builder.setPositiveButton(resources.getString(R.string.i_understand)) { _, _ ->
            userInfoViewModel.logoutUser(user.id).observe(
                viewLifecycleOwner,
                { resource ->
                    when (resource.status) {
                        // A short toast is shown each time a LOADING status is emitted.
                        Status.LOADING -> Toast.makeText(requireContext(), getString(R.string.sign_out_loading),Toast.LENGTH_SHORT).show()
                        // The stored user is deleted before a fresh MainActivity is started and
                        // the current one is finished, so the new instance starts after deleteUser
                        // has run.
                        Status.SUCCESS -> {
                            val context: Context = requireContext()
                            UserManager.getInstance(context).deleteUser()
                            val mainActivityIntent = Intent(requireActivity(), MainActivity::class.java)
                            requireActivity().startActivity(mainActivityIntent)
                            requireActivity().finish()
                        }
                        // On error a separate event is logged and a generic toast is shown, and
                        // the stored user is not deleted.
                        Status.ERROR -> {
                            analyticsManager.logEvent("settings_log_out_error")
                            Toast.makeText(requireContext(), getString(R.string.general_something_went_wrong), Toast.LENGTH_LONG).show()
                        }
                        else -> {}
                    }
                }
            )
        }
        // The empty lambda means the negative button only dismisses the dialog.
        builder.setNegativeButton(resources.getString(R.string.no)) { _, _ -> }
        builder.show()
    }

    /**
     * displays the privacy policy by linking to the URL
     */
    private fun displayPolicy() {
        analyticsManager.logEvent("settings_privacy_policy")
        mainActivity.fragmentNavigation(WebViewFragment.newInstance("https://app.example/privacy/"), FRAG_NAME_POLICY, 0, 0, 0, 0, false)
    }

    private fun displayTerms() {
        analyticsManager.logEvent("settings_tos")
        mainActivity.fragmentNavigation(WebViewFragment.newInstance("https://app.example/terms/"), FRAG_NAME_TERMS, 0, 0, 0, 0, false)
    }

    private fun changeEmail() {
        analyticsManager.logEvent("settings_update_email")
        mainActivity.fragmentNavigation(UpdateEmailFragment(), FRAG_NAME_CHANGE_EMAIL, 0, 0, 0, 0, false)
    }

    private fun changeReferral() {
        analyticsManager.logEvent("settings_add_referral")
        mainActivity.fragmentNavigation(UpdateReferralCodeFragment(), FRAG_NAME_CHANGE_REFERRAL, 0, 0, 0, 0, false)
    }

    private fun setName() {
        analyticsManager.logEvent("settings_update_name")
        mainActivity.fragmentNavigation(UpdateNameFragment(), FRAG_NAME_CHANGE_NAME, 0, 0, 0, 0, false)
    }

    private fun rescheduleCheckIn() {
        analyticsManager.logEvent("settings_checkin")
        // This is the only destination opened with slide animations, passed in enter, exit,
        // pop-enter, pop-exit order.
        mainActivity.fragmentNavigation(RescheduleBroadcastFragment(), FRAG_NAME_CHANGE_BROADCAST, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, false)
    }

    /**
     * Shares the user's referral link, fetching it first when the user has none yet
     */
    private fun inviteFriends() {
        analyticsManager.logEvent("settings_invite_friends")
        // A non-empty link on the user snapshot is shared directly. An empty one triggers a fetch.
        if (user.referralLink.isNotEmpty()) {
            ReferralManager.showShareSheet(requireActivity(), user.referralLink)
        } else {
            // The spinner stays visible until the fetch callback runs, and the callback hides it
            // on both success and failure.
            binding.networkProgress.visibility = ProgressBar.VISIBLE
            ReferralManager.fetchReferralLink(mainActivity.applicationContext) { referralLink ->
                    binding.networkProgress.visibility = ProgressBar.GONE
                    // An empty fetched link counts as failure and produces the generic error toast
                    // instead of the share sheet.
                    if (referralLink.isNotEmpty()) {
                        ReferralManager.showShareSheet(requireActivity(), referralLink)
                    } else {
                        ViewUtils.displayToast(mainActivity, resources.getString(R.string.general_something_went_wrong))
                    }
                }
        }
    }

    /**
     * Opens the Zendesk feedback screen.
     */
    private fun sendZendeskFeedback() {
        analyticsManager.logEvent("settings_feedback")
        // The tag is an inline literal rather than one of the companion constants.
        mainActivity.fragmentNavigation(FeedbackFragment(), "zendesk_feedback", 0, 0, 0, 0, false)
    }

    /**
     * Holds the invite debounce interval and the back-stack tags, one per destination that onClick
     * can open.
     */
    companion object {

        /**
         * Minimum time in milliseconds between two accepted clicks on the invite button.
         */
        private const val SHARE_CLICK_LAPSE_INTERVAL = 1000L

        /**
         * Tags of the fragments opened from the settings screen
         */
        private const val FRAG_NAME_LICENSES = "licenses"
        private const val FRAG_NAME_POLICY = "policy"
        private const val FRAG_NAME_TERMS = "terms"
        private const val FRAG_NAME_CHANGE_BROADCAST = "broadcast"
        private const val FRAG_NAME_CHANGE_EMAIL = "email"
        private const val FRAG_NAME_CHANGE_REFERRAL = "referral"
        private const val FRAG_NAME_CHANGE_NAME = "name"
        private const val FRAG_NAME_SECURITY = "security"
    }
}
