/*
 * Stores the access and refresh tokens in the plain "AuthPrefs" file and renews them through
 * blocking execute() calls. fetchAccessTokenFromServer needs a non-blank user id from UserManager.
 * Without a stored refresh token it first requests a new pair; otherwise it sends the user id and
 * the stored refresh token for a new access token. Server failures are logged to Crashlytics and
 * reported as false, while network errors surface as IOException.
 */
package io.pritafen.manager

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.pritafen.api.ApiClient
import io.pritafen.api.request.NewTokenRequest
import io.pritafen.api.request.RefreshTokenRequest
import java.io.IOException

object TokenManager {
    private fun getRefreshTokenFromPrefs(context: Context): String? {
        return getTokenFromSharedPrefs(context, "AuthPrefsRefreshToken")
    }

    fun getAccessTokenFromPrefs(context: Context): String? {
        return getTokenFromSharedPrefs(context, "AuthPrefsToken")
    }

    private fun getTokenFromSharedPrefs(context: Context, key: String): String? {
        val preferences = context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE)
        return preferences.getString(key, null)
    }

    /**
     * Null or empty arguments leave the stored value alone, so saveTokensToPrefs(context,
     * accessToken = "a") keeps the existing refresh token.
     */
    fun saveTokensToPrefs(context: Context, accessToken: String? = null, refreshToken: String? = null) {
        val preferences = context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE)

        if (!accessToken.isNullOrEmpty()) {
            preferences.edit().putString("AuthPrefsToken", accessToken).apply()
        }
        if (!refreshToken.isNullOrEmpty()) {
            preferences.edit().putString("AuthPrefsRefreshToken", refreshToken).apply()
        }
    }

    @Throws(IOException::class)
    fun fetchAccessTokenFromServer(context: Context): Boolean {
        val userManager = UserManager.getInstance(context)

        val userId = userManager.userId()
        if (userId.isBlank()) {
            return false
        }

        // With no stored refresh token, it tries to get a fresh pair and returns true once that
        // pair is saved. If that fetch fails, it still asks for an access token using an empty
        // refresh token.
        val refreshTokenFromPrefs = getRefreshTokenFromPrefs(context) ?: ""
        if (refreshTokenFromPrefs.isBlank() && fetchRefreshTokenFromServer(context)) {
            return true
        }

        val tokenRequest = ApiClient.getPritafenApi(context).getAccessToken(NewTokenRequest(userId, refreshTokenFromPrefs)).execute()
        // Only the new access token is saved; the stored refresh token stays as it was.
        return if (tokenRequest.isSuccessful && tokenRequest.body() != null) {
            saveTokensToPrefs(context, accessToken=tokenRequest.body()?.accessToken)
            true
        } else {
            FirebaseCrashlytics.getInstance().log("TokenAuthenticator - ${tokenRequest.errorBody()?.string()}")
            false
        }
    }

    @Throws(IOException::class)
    private fun fetchRefreshTokenFromServer(context: Context): Boolean {
        val userManager = UserManager.getInstance(context)

        val userId = userManager.userId()
        if (userId.isBlank()) {
            return false
        }

        val tokenRequest = ApiClient.getPritafenApi(context).getRefreshToken(RefreshTokenRequest(userId)).execute()
        return if (tokenRequest.isSuccessful && tokenRequest.body() != null) {
            saveTokensToPrefs(context, accessToken=tokenRequest.body()!!.accessToken, refreshToken=tokenRequest.body()!!.refreshToken)
            true
        } else {
            FirebaseCrashlytics.getInstance().log("TokenAuthenticator - Unable to fetch tokens : ${tokenRequest.errorBody()?.string()}")
            false
        }
    }
}
