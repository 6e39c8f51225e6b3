/*
 * Covers MainActivity's startup flows, each against the stub backend: the biometric lock, the
 * minimum-version update dialog, the deactivation screens, the privacy policy dialog and the end
 * of a study. start() builds and sets up a fresh activity and returns its controller so tests can
 * pause and resume it. top() is the fragment currently in the main container, which most
 * assertions check.
 */
package com.pritafen

import android.hardware.biometrics.BiometricManager as FrameworkBiometricManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.manager.UserManager
import com.dravera.core.model.BiometricAttributes
import com.dravera.ui.chat.ChatFragment
import com.dravera.ui.manager.BiometricManager
import com.dravera.ui.manager.FirebaseRemoteConfigManager
import com.dravera.ui.offboarding.DeactivationInfoScreenFragment
import com.dravera.ui.offboarding.DeactivationScreenFragment
import com.dravera.ui.settings.AuthenticationFragment
import io.pritafen.activity.StudyEndedActivity
import io.pritafen.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

// One class per flow that reads user/info: the API client keeps the first test's tokens for its JVM.
private val app get() = RuntimeEnvironment.getApplication()
private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.main_fragment_container_view)

@RunWith(RobolectricTestRunner::class)
class MainActivityFlowsTest {
    @Test
    fun lockScreenOpensOnResumeAndOnlyASuccessfulPromptReturnsToChat() {
        TestBackend.signIn(app)
        // The lock is enabled with a last active time of 0, and the test expects the lock screen
        // as soon as the activity starts.
        BiometricManager(app).saveBiometricAttributes(BiometricAttributes(isEnabled = true, lastActiveTime = 0))
        // Makes the framework BiometricManager report that it can authenticate, so a prompt is
        // shown.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(FrameworkBiometricManager::class.java)).setCanAuthenticate(true)
        val first = start().get()
        TestBackend.await { ShadowBiometricPrompt.getCurrentPrompt() != null }
        assertTrue(first.top() is AuthenticationFragment)
        // A failed attempt must keep the lock screen; the looper is idled so the failure is
        // handled before the check.
        ShadowBiometricPrompt.failCurrentSessionOnce()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.top() is AuthenticationFragment)
        // Cancelling the prompt must finish the activity instead of showing the chat.
        ShadowBiometricPrompt.cancelCurrentSession()
        TestBackend.await { first.isFinishing }

        // A second, fresh activity shows that only a successful prompt reaches ChatFragment.
        val second = start().get()
        TestBackend.await { ShadowBiometricPrompt.getCurrentPrompt() != null }
        assertTrue(second.top() is AuthenticationFragment)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        TestBackend.await { second.top() is ChatFragment }
        assertFalse(second.isFinishing)
    }

    @Test
    fun remoteMinimumVersionAboveTheInstalledOneOpensTheUpdateDialog() {
        TestBackend.signIn(app)
        val controller = start()
        // The update dialog is recognised by its message text, and it must be showing.
        val update = { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.alert_desc_update) } }
        // The remote minimum is 1, so no dialog is expected until the installed version code is
        // lowered.
        TestBackend.await { FirebaseRemoteConfigManager.getInstance(app).remoteMinAppVersion.value == 1L }
        assertFalse(update())
        // the shipped default minimum is the installed version code; an older install falls below it
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 0
        // Pause and resume run the version check again with the lowered version code.
        controller.pause().resume()
        TestBackend.await { update() }
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityDeactivationTest {
    @Test
    fun deactivationScreenShowsItsInfoAndResumingMembershipReturnsToChat() {
        val user = TestBackend.signIn(app)
        val controller = start()
        val activity = controller.get()
        // Waits for chat items so the flag change below is only seen on the next resume.
        TestBackend.await { (activity.findViewById<RecyclerView>(R.id.chat_recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        // stored is the stub's live user map, so the resume button's reset can be read from it
        // afterwards.
        val stored = TestBackend.stub.users.getValue(user.id).apply { this["displayDeactivationScreen"] = true }
        controller.pause().resume()
        TestBackend.await { activity.top() is DeactivationScreenFragment }
        activity.findViewById<View>(R.id.offboarding_helplines_support_button).performClick()
        TestBackend.await { activity.top() is DeactivationInfoScreenFragment }
        assertEquals("Help", activity.findViewById<TextView>(R.id.offboarding_info_screen_title).text.toString())
        // Going back from the info screen must return to the deactivation screen, not the chat.
        activity.onBackPressedDispatcher.onBackPressed()
        TestBackend.await { activity.top() is DeactivationScreenFragment }
        activity.findViewById<View>(R.id.resume_button).performClick()
        // Resuming membership must send the welcome message and reset the flag in the same map to
        // false.
        TestBackend.await { TestBackend.stub.messages.any { it["userId"] == user.id && it["text"] == "Welcome back, Sam!" } }
        assertEquals(false, stored["displayDeactivationScreen"])
        TestBackend.await { activity.top() is ChatFragment }
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityPrivacyTest {
    @Test
    fun privacyPolicyDialogStaysOnAFailedAcceptAndClosesOnceTheStandInAccepts() {
        val user = TestBackend.signIn(app)
        val activity = start().get()
        // The dialog is found by its privacy button; the last such dialog shown is used.
        val find = { ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.privacy_policy_button) != null } }
        TestBackend.await { find() != null }
        val dialog = find()!!
        val text = dialog.findViewById<TextView>(R.id.privacy_policy_text_view)
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(text) }
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://legal.example/privacy", web.getStringExtra("url_arg"))

        val button = dialog.findViewById<View>(R.id.privacy_policy_button)
        // Marking the user/update endpoint unavailable makes accepting fail, so the error text
        // replaces the policy text while the dialog stays open with its button enabled.
        TestBackend.stub.unavailable += "user/update"
        button.performClick()
        TestBackend.await { text.text.toString() == app.getString(R.string.error_generic_message) }
        assertTrue(dialog.isShowing && button.isEnabled)
        TestBackend.stub.unavailable.clear()
        button.performClick()
        TestBackend.await { !dialog.isShowing }
        // Acceptance is stored in the user's vars as the string "true".
        assertEquals("true", (TestBackend.stub.users.getValue(user.id)["vars"] as Map<*, *>)["privacyPolicyAccepted_v2"])
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityStudyEndTest {
    @Test
    fun anEndedStudyLogsTheUserOutAndOpensStudyEnded() {
        val user = TestBackend.signIn(app)
        TestBackend.stub.users.getValue(user.id)["endOfTreatment"] = true
        val activity = start().get()
        TestBackend.await { activity.isFinishing }
        // Reads started activities until none is left and keeps the last; last() throws if the
        // activity started none.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.last()
        assertEquals(StudyEndedActivity::class.java.name, started.component?.className)
        // Logout leaves the local user id empty and removes the user's access token from the stub.
        assertEquals("", UserManager.getInstance(app).user.id)
        assertFalse(TestBackend.stub.accessTokens.containsValue(user.id))
        // Building StudyEndedActivity with the intent that was started must not throw.
        Robolectric.buildActivity(StudyEndedActivity::class.java, started).setup()
    }
}
