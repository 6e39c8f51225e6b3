/*
 * Drives the token refresh path through real API calls to the TestBackend stub. First an expired
 * access token is replaced without the caller noticing. Then, with the refresh tokens wiped, the
 * call fails with 401, the stored user is cleared and MainActivity is started.
 */
package com.dravera.core.api

import com.dravera.core.api.request.UserInfoRequest
import com.dravera.core.manager.TokenManager
import com.dravera.core.manager.UserManager
import com.dravera.core.util.BuildType
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun expiredAccessTokenIsRefreshedAndAFailedRefreshLogsOut() {
        val user = TestBackend.signIn(app)
        val api = ApiClient.getPritafenApi(app, false, false, BuildType.PRITAFEN, "")
        val old = TokenManager.getAccessTokenFromPrefs(app)
        // After the stub expires every access token, the call still returns the user's info, and
        // the stored token differs from before, which shows that a refresh happened in between.
        TestBackend.stub.expireAccessTokens()
        assertEquals("Sam", runBlocking { api.getUserInfo(UserInfoRequest(user.id)) }.name)
        assertNotEquals(old, TokenManager.getAccessTokenFromPrefs(app))

        TestBackend.stub.expireAccessTokens()
        // Clearing the stub's refresh tokens makes the refresh itself fail, so the original 401
        // reaches the caller as an HttpException.
        TestBackend.stub.refreshTokens.clear()
        val error = assertThrows(HttpException::class.java) { runBlocking { api.getUserInfo(UserInfoRequest(user.id)) } }
        assertEquals(401, error.code())
        // An empty user id means the user was logged out, and the next started activity shows that
        // the app returned to MainActivity.
        assertEquals("", UserManager.getInstance(app).user.id)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
