/*
 * Exercises partner sign-in through authUserSession using hand-built tokens whose second segment
 * carries JSON claims. A valid token signs the user in and stores the partner user id on the stub.
 * A token whose exp lies in the past is refused with an error message and leaves the earlier user
 * signed in. Over two such attempts it fires the refresh-token-expired listener only once.
 */
package com.dravera.ui

import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.pritafen.TestBackend
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PartnerAuthTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Places the Base64url-encoded claims as the second of five dot-separated segments, between
     * fixed text.
     */
    private fun token(claims: String) = "hdr." + Base64.getUrlEncoder().encodeToString(claims.toByteArray()) + ".key.iv.tag"

    private fun auth(claims: String): Resource<Status> {
        var last: Resource<Status>? = null
        // Observes the returned LiveData forever and returns its latest value once that is no
        // longer LOADING.
        PritafenUIKit.authUserSession(app, "", token(claims))!!.observeForever { last = it }
        TestBackend.await { last != null && last!!.status != Status.LOADING }
        return last!!
    }

    @Test
    fun partnerTokenSignsInAndAnExpiredOneIsRefusedAndReportedOnce() {
        PritafenUIKit.init(app, "Orange Container", analyticsApiKey = "key")
        TestBackend.newUser(app)
        var expired = 0
        PritafenUIKit.addRefreshTokenExpiredListener(app, object : PritafenRefreshTokenExpiredListener {
            override fun refreshTokenDidExpire() { expired++ }
        })

        assertEquals(Status.SUCCESS, auth("""{"partnerId":"acme","partnerUserId":"acme-1001"}""").status)
        val user = UserManager.getInstance(app).user
        assertEquals("acme-1001", TestBackend.stub.users[user.id]?.get("partnerUserId"))

        // exp is given in seconds, here 60 seconds in the past.
        val old = """{"partnerId":"acme","partnerUserId":"acme-1002","exp":${System.currentTimeMillis() / 1000 - 60}}"""
        val refused = auth(old)
        assertEquals(Status.ERROR, refused.status)
        assertEquals("The partner token has expired.", refused.errorMessage)
        auth(old)
        assertEquals(1, expired)
        assertEquals(user.id, UserManager.getInstance(app).user.id)
    }
}
