package com.pritafen

import android.content.Context
import android.os.Looper
import java.time.Duration
import backend.BackendStub
import com.dravera.core.api.ApiClient
import com.dravera.core.manager.TokenManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.User
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The backend stand-in, started once for the test JVM, and a signed-in user stored as the app stores one. */
object TestBackend {
    val stub: BackendStub by lazy {
        BackendStub(System.getProperty("test.tls.keystore"), "changeit").also { it.start() }
    }

    /** A new user (no id yet) whose cieHost setting points the app at the stand-in. */
    fun newUser(context: Context) {
        UserManager.getInstance(context).saveUserToPrefs(User(cieHost = stub.host))
        ApiClient.resetPritafenApi()
    }

    /** Stores a user of the stand-in as the app's current user; the API client then reaches the stand-in through the user's cieHost. */
    fun signIn(context: Context, email: String = "user${System.nanoTime()}@test.example", onboarded: Boolean = true): User {
        val stored = stub.addUser(email, "password123", "Sam", onboarded)
        val user = User(id = stored["id"] as String, firstName = "Sam", email = email,
            onBoardingComplete = onboarded, cieHost = stub.host, notificationsAllowed = true)
        UserManager.getInstance(context).saveUserToPrefs(user)
        TokenManager.saveTokensToPrefs(context, stored["accessToken"] as String, stored["refreshToken"] as String)
        ApiClient.resetPritafenApi()
        return user
    }

    /** Runs the main looper, 100 ms of its clock a step, until [done] holds (network replies arrive on other threads); fails after [seconds] of real time. */
    fun await(seconds: Int = 30, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            assertTrue("condition not met in ${seconds}s", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }
}
