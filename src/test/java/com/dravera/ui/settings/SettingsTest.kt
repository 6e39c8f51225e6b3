/*
 * Exercises settings screens reached from the chat, checking each change against both the local
 * UserManager user and the stub's stored user record. SettingsScreens supplies the navigation:
 * chat() builds MainActivity, settings() clicks the settings icon, open() clicks a view by id, and
 * shown() waits for a fragment of the given type that has a view. The name, check-in time, email
 * verification, feedback, logout and developer buttons are driven the way a user would: type into
 * fields, click save or confirm a dialog, then wait for the result.
 */
package com.dravera.ui.settings

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.manager.UserManager
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.R
import com.dravera.ui.feedback.FeedbackFragment
import com.dravera.ui.offboarding.DeactivationScreenFragment
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import io.pritafen.onboarding.FormOnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zendesk.support.Support

/** Settings screens opened from the chat of a signed-in user, against the backend stand-in. One class per JVM-fresh start. */
abstract class SettingsScreens {
    protected val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read goes through getInstance and sees the user as it is after sign-in,
     * edits or logout.
     */
    protected val users get() = UserManager.getInstance(context)
    /**
     * Set only by chat(), so every helper that touches activity needs chat() or settings() to run
     * first.
     */
    protected lateinit var activity: MainActivity

    /**
     * Reified so the `is F` check works at runtime; it waits until a fragment of type F has a
     * view, then returns the first F in the manager.
     */
    protected inline fun <reified F : Fragment> shown(): F {
        TestBackend.await { activity.supportFragmentManager.fragments.any { it is F && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is F } as F
    }

    /**
     * row is a view id looked up in the whole activity, not a position in a list.
     */
    protected inline fun <reified F : Fragment> open(row: Int): F {
        activity.findViewById<View>(row).performClick()
        return shown()
    }

    protected fun chat() { activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    protected fun settings(): SettingsFragment { chat(); return open(R.id.settings_image_view) }

    /**
     * requireView throws if the fragment has no view yet, so call it only on fragments returned by
     * shown() or open().
     */
    protected fun <V : View> Fragment.v(id: Int): V = requireView().findViewById(id)

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the given
     * text, ignoring case. Only views inside the chat list are searched, and the result is true if
     * any match.
     */
    protected fun chatShows(text: String) = ArrayList<View>().also {
        activity.findViewById<View>(R.id.chat_recycler_view).findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    /**
     * Clicks a button of the most recently shown dialog; the cast fails unless that dialog is an
     * androidx AlertDialog.
     */
    protected fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest : SettingsScreens() {
    @Test
    fun nameAndCheckInTimeAreSaved() {
        val user = TestBackend.signIn(context)
        settings()
        val name = open<UpdateNameFragment>(R.id.settings_text_name)
        name.v<EditText>(R.id.update_edit_text).setText("Alex")
        name.v<View>(R.id.save_button).performClick()
        // Waits for both the local user to carry the new name and the name fragment to be removed,
        // so saving must update both.
        TestBackend.await { users.user.firstName == "Alex" && !name.isAdded }
        assertEquals("Alex", TestBackend.stub.users[user.id]!!["firstName"])

        val times = open<RescheduleBroadcastFragment>(R.id.settings_checkin_card_block)
        val list = times.v<RecyclerView>(R.id.broadcast_recycler_view)
        TestBackend.await { list.childCount > 1 }
        // Picks the first laid-out row whose most-common label is not shown.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { !it.findViewById<View>(R.id.broadcast_most_common_text_view).isShown }
        val picked = row.findViewById<TextView>(R.id.broadcast_period_text_view).text.toString()
        row.findViewById<View>(R.id.broadcast_selectable_layout).performClick()
        TestBackend.await { !times.isAdded }
        // After the pick closes the list, the settings row must show the same period text that was
        // picked.
        assertEquals(picked, activity.findViewById<TextView>(R.id.settings_text_checkin_current).text.toString())
        // The stub stores the broadcast as a non-empty string, and the local user must hold
        // exactly that payload.
        val saved = TestBackend.stub.users[user.id]!!["broadcast"] as String
        assertTrue(saved.isNotEmpty())
        assertEquals(saved, users.user.broadcastPayload)
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsEmailTest : SettingsScreens() {
    @Test
    fun emailChangeIsVerifiedWithTheIssuedCodeOnly() {
        val user = TestBackend.signIn(context)
        settings()
        val update = open<UpdateEmailFragment>(R.id.settings_text_update_email)
        // nanoTime makes the address differ between runs.
        val email = "new${System.nanoTime()}@test.example"
        update.v<EditText>(R.id.update_edit_text).setText(email)
        update.v<View>(R.id.save_button).performClick()
        val verify = shown<VerifyEmailFragment>()
        val boxes = listOf(R.id.code1_edit_text, R.id.code2_edit_text, R.id.code3_edit_text, R.id.code4_edit_text,
            R.id.code5_edit_text, R.id.code6_edit_text).map { verify.v<EditText>(it) }
        // The code the stub issued for this user; the arithmetic below needs its first six
        // characters to be digits.
        val code = TestBackend.stub.emailCodes[user.id]!!
        val error = verify.v<TextView>(R.id.onboarding_error_text_view)
        // Each digit is shifted by one modulo 10, so every box is wrong: a code of 409918 is typed
        // as 510029.
        boxes.forEachIndexed { i, box -> box.setText("${(code[i] - '0' + 1) % 10}") }
        TestBackend.await { error.isShown }
        assertEquals("That code is not correct.", error.text.toString())
        // A rejected code must leave the user's email unchanged.
        assertEquals(user.email, users.user.email)

        boxes.reversed().forEach { it.setText("") }
        boxes.forEachIndexed { i, box -> box.setText(code[i].toString()) }
        // The local user marks a code as accepted with "VERIFIED"; only then are the new email
        // values checked.
        TestBackend.await { users.user.currentEmailVerificationCode == "VERIFIED" }
        assertEquals(email, users.user.email)
        assertEquals(email, TestBackend.stub.users[user.id]!!["email"])
        assertTrue(verify.v<View>(R.id.success_layout).isShown)
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsFeedbackTest : SettingsScreens() {
    @Test
    fun feedbackNeedsAReasonAndReachesZendesk() {
        TestBackend.signIn(context)
        settings()
        val feedback = open<FeedbackFragment>(R.id.settings_text_feedback)
        feedback.v<EditText>(R.id.subject_edit_text).setText("Crash")
        feedback.v<EditText>(R.id.detail_edit_text).setText("It closes when I open tools")
        // The list is read once before saving; the later checks read this same list.
        val requests = Support.INSTANCE.provider()!!.requestProvider().requests
        feedback.v<View>(R.id.save_button).performClick()
        // await { true } returns at once and only lets queued work run a step.
        TestBackend.await { true }
        // Without a reason selected, saving must send no request.
        assertTrue(requests.isEmpty())

        feedback.v<Spinner>(R.id.reason_spinner).setSelection(1)
        TestBackend.await { true }
        feedback.v<View>(R.id.save_button).performClick()
        TestBackend.await { requests.isNotEmpty() && !feedback.isAdded }
        // Tags are the reason key followed by "userid:" plus the user's id.
        assertEquals(listOf("bug_report", "userid:" + users.user.id), requests[0].request.tags)
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsLogoutTest : SettingsScreens() {
    @Test
    fun logOutClearsTheUserAndReturnsToOnboarding() {
        TestBackend.signIn(context)
        settings()
        activity.findViewById<View>(R.id.settings_text_logout).performClick()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Logout is complete once the local user id is the empty string.
        TestBackend.await { users.user.id.isEmpty() }
        // Builds the activity that logout started; that activity must in turn start
        // FormOnboardingActivity.
        val next = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(FormOnboardingActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsDevTest : SettingsScreens() {
    private fun devSettings(): DevSettingsFragment {
        // Three clicks on the logo open the developer settings.
        repeat(3) { activity.findViewById<View>(R.id.logo_image_view).performClick() }
        return shown()
    }

    @Test
    fun devButtonsScheduleAPushSendThePayloadAndShowTheDeactivationSample() {
        // isDevBuild is set before chat() builds the activity.
        PritafenUIKit.init(context, "Pritafen", analyticsApiKey = "key", isDevBuild = true)
        val user = TestBackend.signIn(context)
        chat()
        TestBackend.await { chatShows("Check in") }
        val dev = devSettings()
        dev.v<View>(R.id.dev_settings_push_notifications_text_view).performClick()
        // Scheduling must record the user id in the stub's pushSchedules and close the developer
        // screen.
        TestBackend.await { user.id in TestBackend.stub.pushSchedules && !dev.isAdded }

        // The developer screen is opened again for each button.
        devSettings().v<View>(R.id.dev_settings_send_payload_text_view).performClick()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // The sent payload must show up as text in the chat list.
        TestBackend.await { chatShows("APP_NEW_SESSION") }

        devSettings().v<View>(R.id.dev_settings_deactivation_text_view).performClick()
        shown<DeactivationScreenFragment>()
    }
}
