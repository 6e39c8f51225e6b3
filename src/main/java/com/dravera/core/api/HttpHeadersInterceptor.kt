/*
 * Adds identifying headers to every outgoing OkHttp request: platform, package name, app version
 * and version code, screen density, and the API key when one is set. The stored access token is
 * sent as Authorization, except on the login and account-creation paths. Package data is read
 * once, at construction, and reused for each request.
 */
package com.dravera.core.api

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.pm.PackageInfoCompat

import com.dravera.core.api.CoreConstants.Companion.AUTHORIZATION
import com.dravera.core.api.CoreConstants.Companion.PLATFORM_ANDROID
import com.dravera.core.manager.TokenManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HttpHeadersInterceptor(
    val context: Context,
    val pritafenApiKey: String,
) : Interceptor {

    /**
     * Fallback values sent when the package lookup in init fails.
     */
    private var version = ""
    private var density = "1.0"
    private var versionCode: Long = 0

    init {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
            version = packageInfo.versionName
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
            // Density is read inside the try, so a failed package lookup also leaves it at "1.0".
            density = context.resources.displayMetrics.density.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val requestBuilder = request.newBuilder()
            .header("X-App-Platform", PLATFORM_ANDROID)
            .header("X-App-PackageName", context.packageName)
            .header("X-App-Version", version)
            .header("X-App-Version-Code", versionCode.toString())
            .header("X-App-Density", density)

        if (pritafenApiKey.isNotEmpty()) {
            requestBuilder.header("X-Api-Key", pritafenApiKey)
        }

        // Authentication endpoints are called without the stored access token
        val authenticationPaths = arrayOf(
            "user/login",
            "user/new",
            "user/accessToken",
            "user/partnerLoginOrCreate",
            "user/partnerUserAuth",
        )
        var path: String? = null

        for (authPath in authenticationPaths) {
            // The match is on the end of the full URL string, query included, so
            // ".../user/login?x=1" does not match and still gets Authorization.
            if (request.url.toString().endsWith(authPath)) {
                path = authPath
                break
            }
        }

        // Every other request gets an Authorization header, set to an empty string when no token
        // is stored.
        if (path == null) {
            val headerValue = TokenManager.getAccessTokenFromPrefs(context)
            requestBuilder.header(AUTHORIZATION, headerValue ?: "")
        }

        val newRequest: Request = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
