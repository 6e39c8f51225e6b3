/*
 * Handles 401 replies from OkHttp by refreshing the access token through TokenManager, then
 * retrying the failed request with the new Authorization header. If the refresh fails, a signed-in
 * user is signed out: local user data is deleted, the API client is reset, analytics is logged out
 * and the app is relaunched from its launcher activity. Returning null tells OkHttp to give up and
 * hand the 401 back to the caller.
 */
package com.dravera.core.api

import android.content.Context
import android.content.Intent

import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.TokenManager
import com.dravera.core.manager.UserManager
import com.dravera.core.util.BuildType

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

//This class for the refresher tokens.
class TokenAuthenticator(
  val context: Context,
  val isDevBuild: Boolean,
  val isDebug: Boolean,
  val buildType: BuildType,
  val pritafenApiKey: String
) : Authenticator {

  @Synchronized
  override fun authenticate(route: Route?, response: Response): Request? {
    if (response.code == CODE_UNAUTHORIZED) {
      try {
        val urlPath = response.request.url.toString()
        // A 401 from the accessToken endpoint means the refresh itself was rejected. That case is
        // only logged and null is returned, which also keeps the refresh from retrying its own
        // request in a loop.
        if(urlPath.endsWith( "accessToken", ignoreCase = true) ){
          AnalyticsManager.getInstance(context).logCrash(Exception("$TAG - $REFRESH_TOKEN_INVALID_ERROR"))
        }
        else if (TokenManager.fetchAccessTokenFromServer(context, isDevBuild, isDebug, buildType, pritafenApiKey)) {
          // Rebuilds the original request with the fresh token read from prefs, and OkHttp then
          // sends it again.
          return response.request.newBuilder()
            .header(
              "Authorization",
              TokenManager.getAccessTokenFromPrefs(context) ?: ""
            )
            .build()
        } else {
          val userManager = UserManager.getInstance(context)
          // A non-empty id means a user is signed in; otherwise there is nothing to clear and null
          // is returned.
          val isUserPresent = userManager.user.id.isNotEmpty()
          if (isUserPresent) {
            userManager.deleteUser()
            ApiClient.resetPritafenApi()
            AnalyticsManager.getInstance(context).logout()
            // Targets the app's launcher component. CLEAR_TASK together with NEW_TASK drops the
            // existing activity stack, and NEW_TASK is required when starting an activity from a
            // non-activity context.
            val restartApp = Intent()
            restartApp.component = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
            restartApp.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(restartApp)
          }
        }
      } catch (exception: Exception) {
        // Any failure during the refresh or sign-out is logged, and the 401 is passed on
        // unchanged.
        AnalyticsManager.getInstance(context).logCrash(exception)
      }
    }
    return null
  }

  companion object {
    const val CODE_UNAUTHORIZED = 401
    const val TAG = "TokenAuthenticator"
    const val REFRESH_TOKEN_INVALID_ERROR= "Invalid refresh token"
  }
}
