package com.pritafen

import android.content.Context
import backend.BackendStub
import com.dravera.core.api.ApiClient
import com.dravera.core.manager.TokenManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.User

/** The backend stand-in, started once for the test JVM, and a signed-in user stored as the app stores one. */
object TestBackend {
    val stub: BackendStub by lazy {
        BackendStub(System.getProperty("test.tls.keystore"), "changeit").also { it.start() }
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
}
