/*
 * Plugin that builds the app and device JSON objects in setup and assigns those same two instances
 * to each event passed to execute, replacing the empty objects set when the event was queued.
 */
package com.dravera.core.analytics.plugins

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.dravera.core.analytics.core.BaseEvent
import com.dravera.core.analytics.core.Plugin
import com.dravera.core.analytics.core.PritafenEventAnalytics
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Adds the app and device details, read once at setup, to every event.
 */
class AndroidContextPlugin : Plugin {
    private lateinit var app: JsonObject
    private lateinit var device: JsonObject

    override fun setup(analytics: PritafenEventAnalytics) {
        // The configured application must be a Context, or setup throws ClassCastException.
        val context = analytics.configuration.application as Context
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        app = buildJsonObject {
            put("name", context.applicationInfo.loadLabel(context.packageManager).toString())
            put("namespace", context.packageName)
            // versionName may be null, which put writes as a JSON null.
            put("version", info.versionName)
            // The compat call returns the long version code on every API level, combining the
            // major and minor parts where the platform has both.
            put("build", PackageInfoCompat.getLongVersionCode(info))
        }
        device = buildJsonObject {
            put("manufacturer", Build.MANUFACTURER)
            put("model", Build.MODEL)
            put("os_version", Build.VERSION.RELEASE)
        }
    }

    /**
     * If execute runs before setup, reading the lateinit fields throws
     * UninitializedPropertyAccessException, which the analytics task catches and logs.
     */
    override fun execute(event: BaseEvent) {
        event.appInfo = app
        event.device = device
    }
}
