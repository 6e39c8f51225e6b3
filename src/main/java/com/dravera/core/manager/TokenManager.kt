/*
 * Keeps the access and refresh tokens in the plain AuthPrefs store and renews the access token
 * from the server. fetchAccessTokenFromServer reads the user id from UserManager and the saved
 * refresh token, makes a blocking API call, and on success stores only the new access token.
 */
package com.dravera.core.manager

import android.content.Context
import com.dravera.core.api.ApiClient
import com.dravera.core.api.request.NewTokenRequest
import com.dravera.core.util.BuildType
import java.io.IOException

object TokenManager {

    private fun getRefreshTokenFromPrefs(context: Context): String? {
        return getTokenFromPrefs(context, "AuthPrefsRefreshToken")
    }

    fun getAccessTokenFromPrefs(context: Context): String? {
        return getTokenFromPrefs(context, "AuthPrefsToken")
    }

    private fun getTokenFromPrefs(context: Context, key: String): String? {
        return context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE).getString(key, null)
    }

    /**
     * Null or empty arguments are skipped, so a caller can update one token and leave the other
     * unchanged.
     */
    fun saveTokensToPrefs(context: Context, accessToken: String? = null, refreshToken: String? = null) {
        val sharedPreferences = context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE)
        if (!accessToken.isNullOrEmpty()) {
            sharedPreferences.edit().putString("AuthPrefsToken", accessToken).apply()
        }
        if (!refreshToken.isNullOrEmpty()) {
            sharedPreferences.edit().putString("AuthPrefsRefreshToken", refreshToken).apply()
        }
    }

    @Throws(IOException::class)
    fun fetchAccessTokenFromServer(
        context: Context,
        isDevBuild: Boolean,
        isDebug: Boolean,
        buildType: BuildType,
        pritafenApiKey: String
    ): Boolean {
        val userId = UserManager.getInstance(context).user.id

        val refreshToken = getRefreshTokenFromPrefs(context) ?: ""
        // If there is no user or no refresh token, no request is sent and the result is false.
        if (userId.isEmpty() || refreshToken.isEmpty()) { // No user id or no refresh token in Shared Preferences
            return false
        }

        // The call uses execute, so it blocks the calling thread, and network failures surface as
        // the declared IOException.
        val response = ApiClient.getPritafenApi(context, isDevBuild, isDebug, buildType, pritafenApiKey)
            .getAccessToken(NewTokenRequest(userId, refreshToken))
            .execute()

        if (response.isSuccessful && response.body() != null) {
            val accessToken = response.body()?.accessToken
            // Only the access token is passed, so the stored refresh token is kept; a null access
            // token in the body stores nothing, yet true is still returned.
            saveTokensToPrefs(context, accessToken)
            return true
        }

        return false
    }
}
