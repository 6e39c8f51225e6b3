/*
 * Checks where MainActivity sends the user at start-up, under Robolectric. Each case first writes
 * the stored user through TestBackend or UserManager, then builds a fresh MainActivity. It then
 * reads which of three routes was taken: a started FormOnboardingActivity with MainActivity
 * finishing, a ChatFragment in the main container, or neither. The stored user and the client id
 * given to PritafenUIKit.init decide the route, so they must be set before start() is called.
 */
package com.pritafen

import android.widget.TextView
import com.dravera.core.manager.UserManager
import com.dravera.core.model.User
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.chat.ChatFragment
import io.pritafen.onboarding.FormOnboardingActivity
import io.pritafen.onboarding.FormOnboardingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() runs create, start and resume, so any routing done in those callbacks has already
     * happened when the activity is returned.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun newUserLandsOnTheFirstOnboardingPage() {
        TestBackend.newUser(app)
        val main = start()
        // nextStartedActivity pops the recorded intent, and that same intent is used below to
        // build the onboarding screen it names.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FormOnboardingActivity::class.java.name, next.component!!.className)
        assertTrue(main.isFinishing)
        // Building the onboarding activity from the recorded intent shows which page it opens
        // first: the sign-in text must be there.
        val onboarding = Robolectric.buildActivity(FormOnboardingActivity::class.java, next).setup().get()
        val page = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_fragment_container) as FormOnboardingFragment
        assertEquals(app.getString(R.string.sign_in), page.requireView().findViewById<TextView>(R.id.sign_in_text_view).text.toString())
    }

    @Test
    fun onboardedUserLandsOnTheChat() {
        TestBackend.signIn(app)
        val main = start()
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container_view) is ChatFragment)
    }

    @Test
    fun routingRules() {
        // an id without finished onboarding goes to onboarding; a sham user goes to the chat even without an id
        UserManager.getInstance(app).saveUserToPrefs(User(id = "u-1", onBoardingComplete = false))
        // This user has an id but onBoardingComplete is false, and that alone must be enough to
        // send them to onboarding.
        assertEquals(FormOnboardingActivity::class.java.name, shadowOf(start()).nextStartedActivity.component!!.className)
        UserManager.getInstance(app).saveUserToPrefs(User(isSham = true))
        val sham = start()
        assertNull(shadowOf(sham).nextStartedActivity)
        assertTrue(sham.supportFragmentManager.findFragmentById(R.id.main_fragment_container_view) is ChatFragment)
        // an unknown client id stops the start: no chat, no onboarding
        PritafenUIKit.init(app, "Unknown App")
        // Only create() and resume() run here, rather than the full setup() used by start().
        val refused = Robolectric.buildActivity(MainActivity::class.java).create().resume().get()
        assertNull(shadowOf(refused).nextStartedActivity)
        assertNull(refused.supportFragmentManager.findFragmentById(R.id.main_fragment_container_view))
        assertFalse(refused.isFinishing)
    }
}
