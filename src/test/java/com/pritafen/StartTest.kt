package com.pritafen

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun newUserLandsOnTheFirstOnboardingPage() {
        TestBackend.newUser(app)
        val main = start()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FormOnboardingActivity::class.java.name, next.component!!.className)
        assertTrue(main.isFinishing)
        val onboarding = Robolectric.buildActivity(FormOnboardingActivity::class.java, next).setup().get()
        val page = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_fragment_container) as FormOnboardingFragment
        assertEquals(app.getString(R.string.sign_in), page.requireView().findViewById<TextView>(R.id.sign_in_text_view).text.toString())
    }

    @Test
    fun onboardedUserLandsOnTheChatWithTheStandInsMessages() {
        val user = TestBackend.signIn(app)
        val main = start()
        assertNull(shadowOf(main).nextStartedActivity)
        val chat = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container_view) as ChatFragment
        val list = chat.requireView().findViewById<RecyclerView>(R.id.chat_recycler_view)
        TestBackend.await { TestBackend.stub.messages.any { it["userId"] == user.id && it["outgoing"] == false } && list.adapter!!.itemCount > 2 }
        val reply = TestBackend.stub.messages.last { it["userId"] == user.id && it["outgoing"] == false }["text"] as String
        TestBackend.await { (0 until list.childCount).any { i -> texts(list.getChildAt(i)).any { it.contains(reply) } } }
    }

    @Test
    fun routingRules() {
        // an id without finished onboarding goes to onboarding; a sham user goes to the chat even without an id
        UserManager.getInstance(app).saveUserToPrefs(User(id = "u-1", onBoardingComplete = false))
        assertEquals(FormOnboardingActivity::class.java.name, shadowOf(start()).nextStartedActivity.component!!.className)
        UserManager.getInstance(app).saveUserToPrefs(User(isSham = true))
        val sham = start()
        assertNull(shadowOf(sham).nextStartedActivity)
        assertTrue(sham.supportFragmentManager.findFragmentById(R.id.main_fragment_container_view) is ChatFragment)
        // an unknown client id stops the start: no chat, no onboarding
        PritafenUIKit.init(app, "Unknown App")
        val refused = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertNull(shadowOf(refused).nextStartedActivity)
        assertNull(refused.supportFragmentManager.findFragmentById(R.id.main_fragment_container_view))
        assertFalse(refused.isFinishing)
    }

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
