/*
 * Reads feature flags and a minimum app version from Firebase Remote Config and exposes them as
 * properties. The constructor sets up Remote Config with a 600-second minimum fetch interval and
 * defaults, then reads the values that are currently active. Any exception in that step is logged
 * to Crashlytics, and the properties keep their initial values. fetchAndActivateRemoteValues later
 * refreshes the values in the background once a fetch succeeds. The minimum version is held in
 * LiveData so observers see updates.
 */
package io.pritafen.manager

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dravera.core.util.SingletonHolder

private const val TAG = "FirebaseRemoteConfigManager"

private const val ERROR_REMOTE_FETCH = "Unable to fetch remote values"

class FirebaseRemoteConfigManager private constructor(val context: Context) {

    /**
     * Null until setRemoteConfig runs; fetchAndActivateRemoteValues does nothing while it is null.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * Holds 0 until a value is read from Remote Config.
     */
    var remoteMinAppVersion = MutableLiveData<Long>(0L)
    var remoteShowLockScreen = true
    var remoteShowSpecialProgramConsent: Boolean = false
    var remoteShow18YearsConsent: Boolean = false

    private var remoteFetchInterval = 600L // Minimum fetch interval in seconds

    init {
        try {
            setRemoteConfig()
            // LiveData.setValue must run on the main thread.
            remoteMinAppVersion.value = getRemoteMinVersion()
            remoteShowLockScreen = getShowLockScreen()
            remoteShowSpecialProgramConsent = getShowSpecialProgramConsent()
            remoteShow18YearsConsent = getShow18YearsConsent()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().log("$TAG - $ERROR_REMOTE_FETCH" + ex.localizedMessage)
        }
    }

    private fun setRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig().setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(remoteFetchInterval)
                .build()
        )
        // The defaults apply until a fetch is activated. The minimum-version default is the
        // version code of the installed app, so without a remote value the minimum equals the
        // running version.
        remoteConfig().setDefaultsAsync(getDefaults())
    }

    private fun getDefaults(): Map<String, Any?> {
        return hashMapOf(
            "android_min_app_version" to PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)),
            "android_show_lock_screen" to true,
            "android_always_show_special_program_consent" to false,
            "android_show_18_years_consent" to false
        )
    }

    /**
     * The properties change later, when the task completes, not when this method returns. Only
     * three values are refreshed here; remoteShowLockScreen keeps the value read in the
     * constructor.
     */
    fun fetchAndActivateRemoteValues() {
        remoteConfig?.let {
            remoteConfig().fetchAndActivate().addOnCompleteListener { configFetch ->
                if (configFetch.isSuccessful) {
                    remoteMinAppVersion.value = getRemoteMinVersion()
                    remoteShowSpecialProgramConsent = getShowSpecialProgramConsent()
                    remoteShow18YearsConsent = getShow18YearsConsent()
                } else {
                    FirebaseCrashlytics.getInstance().log("$TAG - $ERROR_REMOTE_FETCH")
                }
            }
        }
    }

    private fun remoteConfig(): FirebaseRemoteConfig {
        // The cast throws if the field is still null. It is called only after setRemoteConfig
        // assigns the field, or inside the null check in fetchAndActivateRemoteValues.
        return remoteConfig as FirebaseRemoteConfig
    }

    private fun getRemoteMinVersion(): Long {
        // Returns the default from getDefaults when no remote value is active.
        return remoteConfig().getLong("android_min_app_version")
    }

    private fun getShowLockScreen(): Boolean {
        return remoteConfig().getBoolean("android_show_lock_screen")
    }

    private fun getShowSpecialProgramConsent(): Boolean {
        return remoteConfig().getBoolean("android_always_show_special_program_consent")
    }

    private fun getShow18YearsConsent(): Boolean {
        return remoteConfig().getBoolean("android_show_18_years_consent")
    }

    companion object : SingletonHolder<FirebaseRemoteConfigManager, Context>(::FirebaseRemoteConfigManager)
}
