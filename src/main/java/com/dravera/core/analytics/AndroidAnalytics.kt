/*
 * Builds and starts the Android analytics client. The Analytics factory checks the write key,
 * picks the events endpoint from the stored user or the API client, and builds a Configuration. It
 * backs the session manager with a private preferences file named from the write key. It then
 * installs the context and lifecycle plugins, sends log output to Logcat and removes the console
 * target before returning the client.
 */
package com.dravera.core.analytics

import android.content.Context

import com.dravera.core.analytics.core.Configuration
import com.dravera.core.analytics.core.PritafenAnalyticsSessionManager
import com.dravera.core.analytics.core.PritafenEventAnalytics
import com.dravera.core.analytics.core.platform.plugins.logger.ConsoleTarget
import com.dravera.core.analytics.core.platform.plugins.logger.LoggingType
import com.dravera.core.analytics.core.platform.plugins.logger.add
import com.dravera.core.analytics.core.platform.plugins.logger.remove
import com.dravera.core.analytics.plugins.AndroidContextPlugin
import com.dravera.core.analytics.plugins.AndroidLifecyclePlugin
import com.dravera.core.analytics.utilities.PritafenAnalyticSessionKVS
import com.dravera.core.api.ApiClient
import com.dravera.core.manager.UserManager
import com.dravera.core.util.BuildType

fun Analytics(
    writeKey: String,
    buildType: BuildType,
    isDevBuild: Boolean,
    context: Context,
    configs: Configuration.() -> (Unit)
): PritafenEventAnalytics {
    // Throws IllegalArgumentException for empty or whitespace-only keys before any storage or host
    // lookup happens.
    require(writeKey.isNotBlank()) { "writeKey cannot be blank " }

    val storageProvider = AndroidStorageProvider
    val apiHost = getApiHost(context, buildType, isDevBuild)
    val userAgent = getUserAgent()
    // The caller's configs block runs after these defaults are set, so it can override any of
    // them.
    val androidConfiguration: Configuration = Configuration(
        writeKey = writeKey,
        application = context,
        storageProvider = storageProvider,
        apiHost = apiHost,
        userAgent = userAgent
    ).apply(configs)

    // Each write key gets its own preferences file, so clients with different keys keep separate
    // session data; key "abc" uses "pritafen-mobile-android-abc".
    val sharedPrefs =
        context.getSharedPreferences("pritafen-mobile-android-$writeKey", Context.MODE_PRIVATE)
    val pritafenAnalyticsSessionManager = PritafenAnalyticsSessionManager(
        PritafenAnalyticSessionKVS(sharedPrefs)
    )

    val analytics =
        PritafenEventAnalytics(androidConfiguration, pritafenAnalyticsSessionManager).apply { startup() }
    return analytics
}

// Prefers the user's CIE host, falling back to the default API host
private fun getApiHost(context: Context, buildType: BuildType, isDevBuild: Boolean): String {
    val pritafenUser = UserManager.getInstance(context).user
    return when (pritafenUser.cieHost.isNotEmpty()) {
        true -> getAnalyticsBaseUrl(pritafenUser.cieHost)
        else -> getAnalyticsBaseUrl(ApiClient.getHost(context, isDevBuild, buildType))
    }
}

private fun getAnalyticsBaseUrl(host: String) =
    "https://${host}/analytics_v1/events"

private fun PritafenEventAnalytics.startup() {
    add(plugin = AndroidContextPlugin())
    add(plugin = AndroidLifecyclePlugin())

    add(plugin = AndroidLogTarget(), type = LoggingType.log)

    // Runs after the Logcat target is added, so log messages go to Logcat instead of the console
    // target.
    remove(target = ConsoleTarget::class)
}

private fun getUserAgent() =
    "pritafen-mobile-android"
