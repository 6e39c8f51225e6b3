/*
 * Builds the settings screen from the cached user and the app config, shows, hides or wires rows
 * by build variant, and sends each row tap to a handler. Each handler logs analytics and then
 * opens a URL, shows a dialog or pushes a sub-screen. getFragmentView inflates the layout and
 * binds the lateinit views. It reads the user once into the user field and then calls
 * updateUiForBuildVariants, which needs those views already bound. Sub-screens go through
 * fragmentNavigation into one container on the parent fragment manager's back stack, and the close
 * button and the check-in refresh listener also work on that back stack. The email badge is set
 * first from the user object and later through a fragment result.
 */
package com.dravera.ui.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dravera.core.api.ApiClient
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.dravera.core.model.User
import com.dravera.core.util.getBuildType
import com.dravera.ui.R
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.extensions.setUpBackStackAccessibility
import com.dravera.ui.feedback.FeedbackFragment
import com.dravera.ui.manager.ReferralManager
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.util.getCurrentBroadcastText
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * Acts as its own click listener: updateUiForBuildVariants registers this only on the rows the
 * current variant uses, and onClick dispatches by comparing the clicked view with the bound
 * fields.
 */
class SettingsFragment : BaseSettingsFragment(), View.OnClickListener {

    private lateinit var networkProgress: MaterialProgressBar
    /**
     * Set in getFragmentView before any listener can fire; leaveReview takes the package name for
     * the store link from it.
     */
    private lateinit var packageInfo: PackageInfo
    /**
     * Snapshot of the cached user taken when the view is built; it is reassigned only there and in
     * the check-in back-stack listener.
     */
    private lateinit var user: User

    private lateinit var closeSettingsImageView: ImageView
    private lateinit var textTitle: TextView
    private lateinit var textSubtitle: TextView
    private lateinit var textName: TextView
    private lateinit var textCheckin: TextView
    private lateinit var textCheckinCurrent: TextView
    private lateinit var textChangeEmail: TextView
    private lateinit var textFeedback: TextView
    private lateinit var textReview: TextView
    private lateinit var textSecurity: TextView
    private lateinit var textTerms: TextView
    private lateinit var textPolicy: TextView
    private lateinit var textLicenses: TextView
    private lateinit var textLogout: TextView
    private lateinit var textVersion: TextView

    /**
     * Rows and dividers that updateUiForBuildVariants shows, hides or wires depending on the
     * variant and on the user's data.
     */
    private lateinit var notificationsLayout: LinearLayout
    private lateinit var notificationsTitle: TextView
    private lateinit var checkinCardBlock: ViewGroup
    private lateinit var cardBlock1: ViewGroup
    private lateinit var securityCardBlock: ViewGroup
    private lateinit var divider1: View
    /**
     * Its tag carries the URL that displayIfu opens, and the tag is set only when both the title
     * and the URL are non-empty.
     */
    private lateinit var ifuTextView: TextView
    private lateinit var divider3: View

    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_settings, container, false)
        closeSettingsImageView = rootView.findViewById(R.id.close_settings_image_view)
        // Pops the newest entry off the parent manager's back stack, which leaves this screen.
        closeSettingsImageView.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Puts initial focus on the close button so it is the first control reached.
        closeSettingsImageView.requestFocus()

        textTitle = rootView.findViewById(R.id.settings_text_title)
        ViewCompat.setAccessibilityHeading(textTitle, true)
        // The membership views stay local because they are configured once below and no click
        // handler touches them.
        val membershipInfoLayout: ViewGroup = rootView.findViewById(R.id.settings_membership_info)
        val membershipInfoTitle: TextView = rootView.findViewById(R.id.settings_membership_info_title)
        val membershipInfoSubtitle: TextView = rootView.findViewById(R.id.settings_membership_info_subtitle)
        val membershipInfoVisualBar: View = rootView.findViewById(R.id.settings_membership_info_bar)
        val membershipInfoVisualShadow: View = rootView.findViewById(R.id.settings_membership_info_shadow)
        textSubtitle = rootView.findViewById(R.id.settings_text_subtitle)
        textName = rootView.findViewById(R.id.settings_text_name)
        textCheckin = rootView.findViewById(R.id.settings_text_checkin)
        textCheckinCurrent = rootView.findViewById(R.id.settings_text_checkin_current)
        textChangeEmail = rootView.findViewById(R.id.settings_text_update_email)
        textFeedback = rootView.findViewById(R.id.settings_text_feedback)
        textReview = rootView.findViewById(R.id.settings_text_review)
        textSecurity = rootView.findViewById(R.id.settings_text_security)
        textTerms = rootView.findViewById(R.id.settings_text_terms)
        textPolicy = rootView.findViewById(R.id.settings_text_policy)
        textLicenses = rootView.findViewById(R.id.settings_text_licenses)
        textLogout = rootView.findViewById(R.id.settings_text_logout)
        cardBlock1 = rootView.findViewById(R.id.settings_card_block1)
        notificationsLayout = rootView.findViewById(R.id.settings_notifications_layout)
        notificationsTitle = rootView.findViewById(R.id.settings_notifications_title)
        checkinCardBlock = rootView.findViewById(R.id.settings_checkin_card_block)
        securityCardBlock = rootView.findViewById(R.id.settings_card_block_security)
        divider1 = rootView.findViewById(R.id.divider1)
        ifuTextView = rootView.findViewById(R.id.settings_ifu)
        divider3 = rootView.findViewById(R.id.settings_ifu_divider)

        networkProgress = rootView.findViewById(R.id.material_network_progress)
        val userManager = UserManager.getInstance(requireContext())
        // Read once here; updateUiForBuildVariants and every click handler use this same snapshot.
        user = userManager.user

        // Must run after every findViewById above, because it writes to lateinit views; calling it
        // earlier throws UninitializedPropertyAccessException.
        updateUiForBuildVariants(user)

        // Flag 0 requests no extra package details; only versionName, the version code and
        // packageName are read from the result.
        packageInfo = requireContext().packageManager.getPackageInfo(
            requireContext().packageName,
            0
        )
        // For example, versionName 3.2.1 with long version code 412 gives "3.2.1 (412)"; a null
        // versionName falls back to the unknown-version string.
        val appVersion = if (packageInfo.versionName != null) {
            val versionName = packageInfo.versionName
            "$versionName (${PackageInfoCompat.getLongVersionCode(packageInfo)})"
        } else {
            getString(R.string.unknown_version)
        }

        textVersion = rootView.findViewById(R.id.settings_text_version)

        // Dev builds add the API host on a second line. The user's stored cieHost wins, and only
        // when it is empty is the host computed from the dev flag and the build type derived from
        // clientAppId.
        if (PritafenUIKit.pritafenConfig.isDevBuild) {
            val host = user.cieHost.ifEmpty {
                ApiClient.getHost(
                    requireContext(),
                    PritafenUIKit.pritafenConfig.isDevBuild,
                    PritafenUIKit.pritafenConfig.clientAppId.getBuildType()
                )
            }
            textVersion.text =
                getString(R.string.app_version_settings, appVersion) + "\n" + host
        } else {
            textVersion.text = getString(R.string.app_version_settings, appVersion)
        }
        // With no membership info, the card and its shadow are both hidden; otherwise both are
        // shown and filled with the membership and partner text.
        if (user.membershipInfo == null) {
            membershipInfoLayout.visibility = View.GONE
            membershipInfoVisualShadow.visibility = View.GONE
        } else {
            membershipInfoLayout.visibility = View.VISIBLE
            membershipInfoVisualShadow.visibility = View.VISIBLE
            membershipInfoTitle.text = user.membershipInfo?.membershipText
            membershipInfoSubtitle.text = user.membershipInfo?.partnerText
            // Only the exact status "active" gets primary text and a green bar; any other status,
            // including null, uses the error color for both.
            if (user.membershipInfo?.status == "active") {
                membershipInfoTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_primary))
                membershipInfoVisualBar.setBackgroundResource(R.color.green)
            } else {
                membershipInfoTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_error))
                membershipInfoVisualBar.setBackgroundResource(R.color.color_error)
            }

            // A null or empty referral list leaves the partner block at its layout default;
            // otherwise each referral becomes one inflated row in the holder.
            user.membershipInfo?.referrals?.let {
                if (it.isNotEmpty()) {
                    val membershipInfoReferralsHolder: ViewGroup =
                        rootView.findViewById(R.id.settings_partners_holder_layout)
                    for ((index, item) in it.withIndex()) {
                        // Inflated with the container only for layout params and not attached, so
                        // addView below is what puts it in the holder.
                        val partnerLayout: View =
                            LayoutInflater.from(requireContext())
                                .inflate(R.layout.settings_partners_layout, container, false)
                        val partnerTextView =
                            partnerLayout.findViewById<TextView>(R.id.settings_text_partner_name)
                        partnerTextView.text = item.name
                        // The loop variable is captured per iteration, so each row opens its own
                        // referral URL with ACTION_VIEW.
                        partnerTextView.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url))) }
                        // Only the last row hides its divider: with three referrals, rows 0 and 1
                        // keep theirs and row 2 does not.
                        if (index == it.size - 1) {
                            partnerLayout.findViewById<View>(R.id.partners_divider).visibility =
                                View.GONE
                        }
                        membershipInfoReferralsHolder.addView(partnerLayout)
                    }
                    val partnerBlock: ViewGroup =
                        rootView.findViewById(R.id.settings_partners_block)
                    partnerBlock.visibility = View.VISIBLE
                }
            }
        }

        // Building this view counts as seeing the offboarding badge, so its flag is cleared each
        // time.
        clearOffboardingRedDot()

        // The email badge shows when a code exists and is anything but VERIFIED; an empty code
        // shows nothing.
        if (user.currentEmailVerificationCode.isNotEmpty()) {
            if (user.currentEmailVerificationCode != "VERIFIED") {
                val updateEmailRedDot: ImageView = rootView.findViewById(R.id.settings_update_email_red_dot)
                updateEmailRedDot.visibility = View.VISIBLE
            }
        }

        // Later badge updates arrive as fragment results on the parent manager. The listener
        // follows this fragment's lifecycle and finds the badge through view, which may be null,
        // in which case the update is skipped.
        parentFragmentManager.setFragmentResultListener(
            "settings_red_dot_fragment_key",
            this
        ) { _, bundle ->
            val updateEmailRedDot: ImageView? = view?.findViewById(R.id.settings_update_email_red_dot)
            // A missing argument reads as null and shows the badge, the same as any value other
            // than VERIFIED.
            if (bundle.getString("settings_red_dot_arg") == "VERIFIED") {
                updateEmailRedDot?.visibility = View.GONE
            } else {
                updateEmailRedDot?.visibility = View.VISIBLE
            }
        }

        val itemsLayout: View = rootView.findViewById(R.id.settings_items_layout)
        // Passes the items list and the close button, with this fragment as owner, to the
        // back-stack accessibility helper.
        parentFragmentManager.setUpBackStackAccessibility(this, listOf(itemsLayout, closeSettingsImageView))

        return rootView
    }

    /**
     * The first matching branch wins: clientAppId BUILD is checked before isStudyApp, so a BUILD
     * app that is also a study app gets the BUILD layout. Each row hidden in a branch gets no
     * click listener there, and every setOnClickListener(this) lives in this method.
     */
    private fun updateUiForBuildVariants(user: User) {
        when {
            PritafenUIKit.pritafenConfig.clientAppId == "BUILD" -> {
                textReview.visibility = View.GONE
                securityCardBlock.visibility = View.GONE
                textFeedback.setOnClickListener(this)
                textCheckinCurrent.text =
                    getCurrentBroadcastText(user)
                checkinCardBlock.setOnClickListener(this)
                textName.setOnClickListener(this)
                textChangeEmail.visibility = View.GONE
                divider1.visibility = View.GONE
            }
            PritafenUIKit.pritafenConfig.isStudyApp -> {
                // Sham users in the study app lose the subtitle, the check-in card and the name
                // row, and none of these is wired.
                if (user.isSham) {
                    textSubtitle.visibility = View.GONE
                    checkinCardBlock.visibility = View.GONE
                    textName.visibility = View.GONE
                } else {
                    textCheckinCurrent.text =
                        getCurrentBroadcastText(user)
                    checkinCardBlock.setOnClickListener(this)
                    textName.setOnClickListener(this)
                }
                textChangeEmail.visibility = View.GONE
                cardBlock1.visibility = View.GONE
                textReview.visibility = View.GONE
            }
            else -> {
                textCheckinCurrent.text =
                    getCurrentBroadcastText(user)
                textFeedback.setOnClickListener(this)
                textReview.setOnClickListener(this)
                textName.setOnClickListener(this)
                textChangeEmail.setOnClickListener(this)
                textSecurity.setOnClickListener(this)
                checkinCardBlock.setOnClickListener(this)
            }
        }
        // The notifications row appears and is wired only when the user's notification settings
        // carry a non-empty title.
        if (user.notificationsSettings.title.isNotEmpty()) {
            notificationsTitle.text = user.notificationsSettings.title
            notificationsLayout.visibility = View.VISIBLE
            notificationsLayout.setOnClickListener(this)
        }
        // Both the title and the URL must be non-empty; a null settingsIfu fails the check because
        // isNullOrEmpty treats null as empty.
        if (!user.settingsIfu?.title.isNullOrEmpty() && !user.settingsIfu?.url.isNullOrEmpty()) {
            ifuTextView.text = user.settingsIfu?.title
            ifuTextView.tag = user.settingsIfu?.url
            ifuTextView.visibility = View.VISIBLE
            divider3.visibility = View.VISIBLE
            ifuTextView.setOnClickListener(this)
        }
        // These four rows are wired in every variant.
        textLogout.setOnClickListener(this)
        textTerms.setOnClickListener(this)
        textPolicy.setOnClickListener(this)
        textLicenses.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Matching is by view identity against the fields; a view not listed here falls through
        // with no action.
        when (v) {
            textFeedback -> sendZendeskFeedback()
            textName -> setName()
            textChangeEmail -> changeEmail()
            textTerms -> displayTerms()
            textReview -> leaveReview()
            textPolicy -> displayPolicy()
            textLicenses -> displayLicense()
            textLogout -> performLogout()
            notificationsLayout -> displayNotificationsSettingsFragment()
            checkinCardBlock -> rescheduleCheckIn()
            ifuTextView -> displayIfu()
            textSecurity -> displaySecurityFragment()
        }
    }

    /**
     * Like most handlers here, it announces the destination for accessibility, logs a screen view
     * and then pushes the screen through fragmentNavigation.
     */
    private fun displaySecurityFragment() {
        textSecurity.announceForAccessibility(getString(R.string.security))
        analyticsManager.logScreenView("gen_settings_security")
        fragmentNavigation(
            SecurityFragment(),
            FRAG_NAME_SECURITY
        )
    }

    private fun displayIfu() {
        val analyticsParams = HashMap<String, String>()
        // The tag is set in updateUiForBuildVariants together with making this row visible and
        // clickable, so it holds the non-empty URL by the time a tap arrives.
        val url = ifuTextView.tag.toString()
        ifuTextView.announceForAccessibility(ifuTextView.text)
        // The opened URL goes into the event parameters under ifu_url.
        analyticsParams["ifu_url"] = url
        analyticsManager.logEvent("settings_ifu_selected", analyticsParams)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun displayLicense() {
        textLicenses.announceForAccessibility(getString(R.string.licenses))
        analyticsManager.logScreenView("gen_settings_licenses")
        fragmentNavigation(
            LicensesFragment(),
            FRAG_NAME_LICENSES
        )
    }

    /**
     * Logs the tap before asking; nothing else happens unless the positive button is pressed.
     */
    private fun performLogout() {
        analyticsManager.logEvent("settings_log_out")
        val alertDialog: MaterialAlertDialogBuilder =
            ViewUtils.alertDialogBuilder(requireActivity())
        alertDialog.setTitle(resources.getString(R.string.sign_out))
        alertDialog.setMessage(resources.getString(R.string.sign_out_message))

        // The LiveData from logoutUser is observed with the view lifecycle owner, so updates stop
        // once the view is destroyed.
        alertDialog.setPositiveButton(resources.getString(R.string.i_understand)) { _, _ ->
            userInfoViewModel.logoutUser(user.id).observe(viewLifecycleOwner,
                Observer {
                    when (it.status) {
                        Status.LOADING -> {
                            var progressMessage = getString(R.string.sign_out_loading)
                            Toast.makeText(
                                requireContext(),
                                progressMessage,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        // Only SUCCESS calls the local logout through UserUtils; ERROR logs an
                        // event and shows a long toast and calls nothing else, and LOADING only
                        // shows a short toast.
                        Status.SUCCESS -> UserUtils.logoutUser(
                            userManager,
                            requireContext(),
                            analyticsManager
                        )
                        Status.ERROR -> {
                            analyticsManager.logEvent("settings_log_out_error")
                            Toast
                                .makeText(
                                    requireContext(),
                                    getString(R.string.general_something_went_wrong),
                                    Toast.LENGTH_LONG
                                )
                                .show()
                        }
                        else -> { }
                    }
                })
        }

        // The negative button has an empty handler, so pressing it only dismisses the dialog.
        alertDialog.setNegativeButton(
            resources.getString(R.string.no)
        ) { _, _ -> }
        alertDialog.show()
    }

    private fun displayPolicy() {
        textPolicy.announceForAccessibility(getString(R.string.privacy_policy))
        analyticsManager.logScreenView("gen_settings_privacy")
        // Study apps get their own privacy page and every other variant gets the general one, both
        // shown in an in-app web view.
        val url = if (PritafenUIKit.pritafenConfig.isStudyApp) "https://app-maker.example/privacy-study-app/" else "https://legal.app-maker.example/privacy/"
        fragmentNavigation(
            WebViewFragment.newInstance(url),
            FRAG_NAME_POLICY
        )
    }

    private fun leaveReview() {
        // The market scheme points at this package's store listing; when no app can handle it, the
        // failure is logged as a crash and not rethrown.
        val uri = Uri.parse("market://details?id=${packageInfo.packageName}")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            analyticsManager.logCrash(Throwable("no play store available"))
        }
    }

    private fun displayTerms() {
        textTerms.announceForAccessibility(getString(R.string.terms_of_service))
        analyticsManager.logScreenView("gen_settings_terms")
        // Uses the same study-app split as displayPolicy, for the terms page.
        val url = if (PritafenUIKit.pritafenConfig.isStudyApp) "https://app-maker.example/terms-study-app/" else "https://legal.app-maker.example/terms/"
        fragmentNavigation(
            WebViewFragment.newInstance(url),
            FRAG_NAME_TERMS
        )
    }

    private fun changeEmail() {
        textChangeEmail.announceForAccessibility(getString(R.string.update_email))
        analyticsManager.logScreenView("gen_settings_email_update")
        // A pending code other than VERIFIED leads to the verification screen; VERIFIED and an
        // empty code both lead to the update screen, so "VERIFIED" opens UpdateEmailFragment.
        if (user.currentEmailVerificationCode.isNotEmpty()) {
            if (user.currentEmailVerificationCode != "VERIFIED")
                fragmentNavigation(
                    VerifyEmailFragment(),
                    FRAG_NAME_EMAIL_VERIFICATION
                )
            else
                fragmentNavigation(
                    UpdateEmailFragment(),
                    FRAG_NAME_CHANGE_EMAIL
                )
        } else
            fragmentNavigation(
                UpdateEmailFragment(),
                FRAG_NAME_CHANGE_EMAIL
            )
    }

    private fun setName() {
        textName.announceForAccessibility(getString(R.string.what_should_pritafen_call_you))
        analyticsManager.logScreenView("gen_settings_name_update")
        fragmentNavigation(
            UpdateNameFragment(),
            FRAG_NAME_CHANGE_NAME
        )
    }

    private fun rescheduleCheckIn() {
        textCheckin.announceForAccessibility(getString(R.string.checkin_title))
        analyticsManager.logScreenView("gen_settings_checkin_time_update")
        // The reschedule screen is pushed first. A one-shot listener then waits for the back stack
        // to fall to one entry, re-reads the user, refreshes the check-in text and removes itself.
        fragmentNavigation(RescheduleBroadcastFragment(), FRAG_NAME_CHANGE_BROADCAST)
        parentFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // Count 1 is treated as the reschedule screen having been popped; at any other
                // count the listener stays registered and does nothing.
                if (parentFragmentManager.backStackEntryCount == 1) {
                    user = UserManager.getInstance(requireContext()).user
                    textCheckinCurrent.text = getCurrentBroadcastText(user)
                    parentFragmentManager.removeOnBackStackChangedListener(this)
                }
            }
        })
    }

    private fun displayNotificationsSettingsFragment() {
        // The announcement uses the notifications title as its text but is sent through the name
        // row's view.
        textName.announceForAccessibility(user.notificationsSettings.title)
        analyticsManager.logScreenView("gen_settings_notifications")
        fragmentNavigation(NotificationsSettingsFragment(), FRAG_NAME_NOTIFICATIONS)
    }

    private fun inviteFriends() {
        analyticsManager.logEvent("settings_invite_friends")

        if (user.referralLink.isNotEmpty()) {
            ReferralManager.showShareSheet(requireActivity(), user.referralLink)
        } else {
            //display progress
            networkProgress.visibility = View.VISIBLE

            ReferralManager.fetchReferralLink(requireContext()) {
                networkProgress.visibility = View.GONE
                if (it.isNotEmpty()) {
                    ReferralManager.showShareSheet(requireActivity(), user.referralLink)
                } else {
                    ViewUtils.displayToast(
                        requireContext(),
                        resources.getString(R.string.general_something_went_wrong),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        }
    }

    private fun sendZendeskFeedback() {
        // Announces the contact row, logs the feedback screen view and pushes FeedbackFragment.
        textFeedback.announceForAccessibility(getString(R.string.contact_us))
        analyticsManager.logScreenView("gen_feedback")
        fragmentNavigation(FeedbackFragment(), FRAG_NAME_FEEDBACK)
    }

    private fun fragmentNavigation(
        fragmentTo: Fragment,
        name: String
    ) {
        // Each sub-screen replaces the settings container and is added to the back stack under its
        // name. The animations are given as enter, exit, pop enter and pop exit, so going back
        // slides the other way.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(R.id.settings_fragment_container_view, fragmentTo)
            .addToBackStack(name)
            .commit()
    }

    private fun clearOffboardingRedDot() {
        val sharedPrefs =
            requireContext().getSharedPreferences("Pritafen", Context.MODE_PRIVATE)

        // Reads the flag with a default of false and writes only when it was true; apply commits
        // the change asynchronously.
        val displayRedDot = sharedPrefs.getBoolean("offboarding_display_red_dot", false)
        if (displayRedDot)
            sharedPrefs.edit()
                .putBoolean("offboarding_display_red_dot", false)
                .apply()
    }

    /**
     * Back-stack entry names that the handlers pass to fragmentNavigation.
     */
    companion object {
        private const val FRAG_NAME_CHANGE_BROADCAST = "broadcast"
        private const val FRAG_NAME_CHANGE_NAME = "name"
        private const val FRAG_NAME_EMAIL_VERIFICATION = "email_verification"
        private const val FRAG_NAME_CHANGE_EMAIL = "email"
        private const val FRAG_NAME_CHANGE_REFERRAL = "referral"

        private const val FRAG_NAME_FEEDBACK = "zendesk_feedback"
        private const val FRAG_NAME_TERMS = "terms"
        private const val FRAG_NAME_POLICY = "policy"
        private const val FRAG_NAME_LICENSES = "licenses"
        private const val FRAG_NAME_NOTIFICATIONS = "notifications"
        private const val FRAG_NAME_SECURITY = "security"

        private const val SHARE_CLICK_LAPSE_INTERVAL = 1000L
    }
}
