/*
 * Checks how ApiClient chooses its host. A dev host stored in the dev SharedPreferences counts
 * only for dev builds of one build type, and a signed-in user's host is used even when a dev host
 * is set.
 */
package com.dravera.core.api

import android.content.Context
import com.dravera.core.api.request.UserInfoRequest
import com.dravera.core.util.BuildType
import com.pritafen.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiClientHostTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Writes the dev host override, or removes it when given null; commit makes the change visible
     * before the next getHost call.
     */
    private fun setDevHost(host: String?) = context.getSharedPreferences(CoreConstants.DEV_PREFS, Context.MODE_PRIVATE)
        .edit().putString(CoreConstants.HOST_PREF_KEY, host).commit()

    @Test
    fun devHostPreferenceCountsOnlyInDevBuildsOfItsBuildTypes() {
        assertEquals(CoreConstants.STAGING_HOST, ApiClient.getHost(context, true, BuildType.PRITAFEN))
        setDevHost("dev.local.example")
        assertEquals("dev.local.example", ApiClient.getHost(context, true, BuildType.PRITAFEN))
        // The same preference leaves QUEST_GENZ on its own staging host, and a non-dev call
        // returns PROD_HOST.
        assertEquals(CoreConstants.QUEST_GENZ_STAGING_HOST, ApiClient.getHost(context, true, BuildType.QUEST_GENZ))
        assertEquals(CoreConstants.PROD_HOST, ApiClient.getHost(context, false, BuildType.PRITAFEN))
    }

    @Test
    fun usersCieHostWinsOverTheDevHost() {
        // With an unreachable dev host, the request can only succeed if the host that comes with
        // the signed-in user is used instead.
        setDevHost("unreachable.invalid")
        val user = TestBackend.signIn(context)
        val api = ApiClient.getPritafenApi(context, true, false, BuildType.PRITAFEN, "")
        val info = runBlocking { api.getUserInfo(UserInfoRequest(user.id)) }
        assertEquals("Sam", info.name)
    }
}
