/*
 * Answers 401 responses from the shared client by fetching a new access token through TokenManager
 * and replaying the request with it. Returning null makes OkHttp hand the 401 back to the caller.
 */
package io.pritafen.api

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.pritafen.manager.TokenManager
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(val context: Context) : Authenticator {

    companion object {
        const val CODE_UNAUTHORIZED = 401
        const val TAG = "TokenAuthenticator"
        const val REFRESH_TOKEN_INVALID_ERROR = "Invalid refresh token"
    }

    /**
     * Synchronized so concurrent 401s refresh one at a time.
     */
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        var request: Request? = null
        try {
            if (response.code == CODE_UNAUTHORIZED) {
                val requestUrl = response.request.url.toString()
                // A 401 from the accessToken endpoint itself is only logged, never retried.
                if (requestUrl.endsWith("accessToken", true)) {
                    FirebaseCrashlytics.getInstance().log("$TAG - $REFRESH_TOKEN_INVALID_ERROR")
                } else {
                    val newAccessToken = TokenManager.fetchAccessTokenFromServer(context)
                    if (newAccessToken) {
                        request = response.request.newBuilder()
                            .header("Authorization", TokenManager.getAccessTokenFromPrefs(context) ?: "")
                            .build()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while refreshing is logged, and null is returned.
            FirebaseCrashlytics.getInstance().log("$TAG - ${e.localizedMessage}")
        }
        return request
    }
}
