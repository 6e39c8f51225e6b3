/*
 * Adds app identity headers, read once at construction, to every outgoing request. It also adds
 * the stored access token as Authorization, unless the URL ends with one of the sign-in or token
 * endpoints.
 */
package io.pritafen.api

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import io.pritafen.manager.TokenManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HttpHeadersInterceptor(val context: Context) : Interceptor {

    private var version = ""
    private var density = "1.0"
    private var versionCode: Long = 0

    /**
     * If the package lookup throws, all three fields keep their defaults, so headers go out as
     * version "", code "0" and density "1.0".
     */
    init {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = packageInfo.versionName
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
            density = context.resources.displayMetrics.density.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()

        builder.header("X-App-Platform", "android")
        builder.header("X-App-PackageName", context.packageName)
        builder.header("X-App-Version", version)
        builder.header("X-App-Version-Code", versionCode.toString())
        builder.header("X-App-Density", density)

        val noTokenPaths = listOf(
            "user/login",
            "user/new",
            "user/accessToken",
            "user/refreshToken"
        )
        // The first listed path the URL ends with is kept; for example ".../v3/mobile/user/login"
        // sets it to "user/login", and the request goes out without Authorization.
        var noTokenPath: String? = null
        var initialIndex = true
        noTokenPaths.forEach { path ->
            if (request.url.toString().endsWith(path)) {
                if (initialIndex) {
                    noTokenPath = path
                    initialIndex = false
                } else {
                    noTokenPath = null
                    return@forEach
                }
            }
        }

        if (noTokenPath == null) {
            // When no token is stored, the header is still sent, with an empty value.
            builder.header("Authorization", TokenManager.getAccessTokenFromPrefs(context) ?: "")
        }

        return chain.proceed(builder.build())
    }
}
