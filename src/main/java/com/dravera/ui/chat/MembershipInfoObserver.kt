/*
 * Applies a membership update to the chat screen's settings red dot, disabling overlay and three
 * navigation buttons. A null update or a null status changes nothing.
 */
package com.dravera.ui.chat

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dravera.core.model.MembershipInfo
import com.dravera.core.model.User
import kotlin.jvm.internal.Ref

class MembershipInfoObserver(
    private val displayRedDot: Ref.BooleanRef,
    private val sharedPrefs: SharedPreferences,
    private val user: User,
    private val settingsRedDot: ImageView,
    private val disableUiView: View,
    private val topicsButton: ViewGroup?,
    private val toolsButton: ViewGroup?,
    private val journalButton: ViewGroup?
) : (MembershipInfo?) -> Unit {

    override fun invoke(membershipInfo: MembershipInfo?) {
        if (membershipInfo?.status != null) {
            // The preference is read again on every update and copied into the shared
            // displayRedDot ref, so other holders of the ref see the same value.
            displayRedDot.element = sharedPrefs.getBoolean("offboarding_display_red_dot", false)
            // Hide the red dot unless it was requested or the email verification is still pending
            if (!displayRedDot.element && (user.currentEmailVerificationCode.isEmpty() || user.currentEmailVerificationCode == "VERIFIED")) {
                settingsRedDot.visibility = View.GONE
            } else {
                settingsRedDot.visibility = View.VISIBLE
            }

            // "goodbye" and "expired" show the overlay and disable the buttons; any other status
            // hides the overlay and enables them again, and null buttons are skipped.
            val uiDisabled = membershipInfo.status == "goodbye" || membershipInfo.status == "expired"
            disableUiView.visibility = if (uiDisabled) View.VISIBLE else View.GONE

            topicsButton?.isEnabled = !uiDisabled
            toolsButton?.isEnabled = !uiDisabled
            journalButton?.isEnabled = !uiDisabled
        }
    }
}
