/*
 * Routes app analytics to up to three sinks: Firebase Analytics and Crashlytics, which init
 * creates only for the Pritafen app when Firebase is not disabled, and a PritafenEventAnalytics
 * instance that every init call creates. init must run before the tracking calls; until then, and
 * after disableFirebase, the nullable sinks are skipped by safe calls. For Firebase, each logged
 * event name is lowercased and underscored and tagged with the stored environment ID when one is
 * set. In dev builds the event can also be echoed as a toast posted to the main thread. The
 * environment ID is kept in the AuthPrefs SharedPreferences so it survives restarts.
 */
package com.dravera.core.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dravera.core.analytics.Analytics
import com.dravera.core.analytics.core.PritafenEventAnalytics
import com.dravera.core.util.SingletonHolder
import com.dravera.core.util.getBuildType
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class AnalyticsManager private constructor(val context: Context) {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var firebaseCrashlytics: FirebaseCrashlytics? = null
    private var analytics: PritafenEventAnalytics? = null

    /**
     * Loaded once at construction; it is an empty string when nothing was stored, and an empty
     * value turns off the environment tag in both logEvent overloads.
     */
    private var environmentId = getEnvironmentIdFromSharedPrefs()

    private var isDevBuild = false
    private var clientAppId = ""
    /**
     * Created only in dev builds; displayToast returns before touching it otherwise.
     */
    private lateinit var handler: Handler

    fun init(
        analyticsApiKey: String,
        clientAppId: String,
        isDevBuild: Boolean,
        isPritafenApp: Boolean,
        disableFirebase: Boolean
    ) {
        this.isDevBuild = isDevBuild
        this.clientAppId = clientAppId

        if (isDevBuild) {
            handler = Handler(Looper.getMainLooper())
        }

        if (isPritafenApp && !disableFirebase) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        }

        // A new instance replaces any previous one on each init; resetPritafenEventAnalytics
        // rebuilds it with the same build type, dev flag and flush setting.
        analytics = Analytics(analyticsApiKey, clientAppId.getBuildType(), isDevBuild, context) {
            flushAt = FLUSH_AT
        }

        PritafenEventAnalytics.debugLogsEnabled = isDevBuild
    }

    fun identifyUser(userId: String) {
        // Flushes pending events before identify so they are sent before the new user ID is
        // applied.
        analytics?.flush()
        analytics?.identify(userId)
        firebaseCrashlytics?.setUserId(userId)
        firebaseAnalytics?.setUserId(userId)
    }

    fun logEvent(event: String) {
        firebaseAnalytics?.let {
            if (environmentId.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString(ENVIRONMENT_ID, environmentId)
                it.logEvent(event.firebaseEventName(), bundle)
            } else {
                it.logEvent(event.firebaseEventName(), null)
            }
        }

        displayToast(event, null)

        analytics?.track(event)
    }

    fun logEvent(event: String, params: Map<String, String>) {
        val bundle = Bundle()
        params.keys.forEach { key ->
            bundle.putString(key, params[key])
        }

        // Added after the caller's params, so a param keyed environmentID is overwritten by the
        // stored value.
        if (environmentId.isNotEmpty()) {
            bundle.putString(ENVIRONMENT_ID, environmentId)
        }

        // Unlike the single-argument overload, this always passes a bundle, even when it is empty.
        firebaseAnalytics?.logEvent(event.firebaseEventName(), bundle)

        displayToast(event, params)

        analytics?.track(event, params, Json.serializersModule.serializer<Map<String, String>>())
    }

    fun logScreenView(eventName: String) {
        // Wraps the screen name as Firebase's screen_name parameter and delegates to the map
        // overload, so it also gets the environment tag and the toast.
        logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            hashMapOf(FirebaseAnalytics.Param.SCREEN_NAME to eventName)
        )
    }

    fun logScreenView(params: Map<String, String>) {
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    fun setEnvironmentId(newEnvironmentId: String) {
        // Skips the SharedPreferences write when the value is unchanged.
        if (newEnvironmentId == environmentId) return

        setEnvironmentIdInSharedPrefs(newEnvironmentId)
        environmentId = newEnvironmentId
    }

    fun logout() {
        resetPritafenEventAnalytics()
        // Clears only the Firebase Analytics user ID; the Crashlytics user ID set in identifyUser
        // is left as is.
        firebaseAnalytics?.setUserId(null)
    }

    fun logCrash(t: Throwable) {
        firebaseCrashlytics?.recordException(t)
    }

    private fun String.firebaseEventName(): String {
        // Uses the root locale so the result does not depend on the device language, then turns
        // each space into an underscore: "Screen View" becomes "screen_view".
        return this.lowercase(Locale.ROOT).replace(" ", "_")
    }

    /** SharedPreferences to save/retrieve always the same ID between app restarts **/

    private fun getEnvironmentIdFromSharedPrefs(): String {
        val sharedPrefs: SharedPreferences =
            context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE)
        return sharedPrefs.getString(ENVIRONMENT_ID, null) ?: ""
    }

    private fun setEnvironmentIdInSharedPrefs(environmentId: String) {
        val sharedPrefs: SharedPreferences =
            context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE)
        sharedPrefs.edit().putString(ENVIRONMENT_ID, environmentId).apply()
    }

    private fun displayToast(event: String, params: Map<String, String>?) {
        /**
         * If the build flavor is 'dev' and the 'events_toast_pref_key' value is true, display a
         * toast every time an event is triggered with details about the event in the message.
         */
        if (!isDevBuild) return

        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("dev_prefs", Context.MODE_PRIVATE)
        // Defaults to false, so toasts stay off until the preference is set.
        val isToastPrefTrue = sharedPreferences.getBoolean("events_toast_pref_key", false)

        if (isToastPrefTrue) {
            // toasts are shown from the main thread
            handler.post {
                params?.let { attributes ->
                    Toast.makeText(context, "event: $event attributes: $attributes", Toast.LENGTH_LONG)
                        .show()
                } ?: run {
                    Toast.makeText(context, "event: $event", Toast.LENGTH_LONG).show()

                }
            }
        }
    }

    fun resetPritafenEventAnalytics() {
        analytics?.reset()

        // The current instance's write key is reused for the replacement; if analytics is null,
        // writeKey is null and analytics stays null.
        val writeKey = analytics?.configuration?.writeKey

        analytics = writeKey?.let {
            Analytics(writeKey, clientAppId.getBuildType(), isDevBuild, context) {
                flushAt = FLUSH_AT
            }
        }
    }

    /**
     * Later Firebase calls do nothing, but PritafenEventAnalytics keeps tracking.
     */
    fun disableFirebase() {
        firebaseAnalytics = null
        firebaseCrashlytics = null
    }

    /**
     * Instances come from SingletonHolder, which is given the private constructor, so callers
     * cannot construct the class directly.
     */
    companion object : SingletonHolder<AnalyticsManager, Context>(::AnalyticsManager)
}
