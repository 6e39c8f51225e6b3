/*
 * Loads remote config values into public fields and LiveData as a process-wide singleton built
 * through SingletonHolder with a Context. The init block installs fetch settings and in-app
 * defaults, then copies the resulting values once the defaults task completes.
 * fetchAndActivateRemoteValues later pulls fresh values and copies them again, except the
 * lock-screen flag, which keeps its value from init. A failed fetch is logged as a crash.
 */
package com.dravera.ui.manager

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.util.SingletonHolder
import com.dravera.ui.PritafenUIKit

/**
 * `FirebaseRemoteConfigManager` is a singleton class.
 *
 * It is used to fetch the latest remote config values from Firebase, such as the
 * minimum app version, whether to show the lock screen and the consent flags.
 */
class FirebaseRemoteConfigManager private constructor(val context: Context) {
    companion object : SingletonHolder<FirebaseRemoteConfigManager, Context>(::FirebaseRemoteConfigManager)

    /**
     * Stays null if setup never assigns it; remoteConfig() casts it without a check.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    var remoteMinAppVersion = MutableLiveData<Long>(0L)
    var remoteShowLockScreen = true
    /**
     * This is in seconds for setMinimumFetchIntervalInSeconds: 3600 s, or one hour, for debug
     * builds and 600 s, or ten minutes, otherwise.
     */
    private var remoteFetchInterval = if (PritafenUIKit.pritafenConfig.isDebug) {
        3600L
    } else {
        600L
    }

    var remoteShowSpecialProgramConsent = false

    var remoteShow18YearsConsent = false

    /**
     * Values are read once the defaults apply: defaults or previously activated ones. If the setup
     * throws, the fields keep their initial values.
     */
    init {
        try {
            // The listener runs on the main thread, as setting LiveData.value requires.
            setRemoteConfig().addOnCompleteListener {
                remoteMinAppVersion.value = getRemoteMinVersion()
                remoteShowLockScreen = getShowLockScreen()
                remoteShowSpecialProgramConsent = getShowSpecialProgramConsent()
                remoteShow18YearsConsent = getShow18YearsConsent()
            }
        } catch (exception: Exception) {
            AnalyticsManager.getInstance(context).logCrash(exception)
        }
    }

    private fun setRemoteConfig(): Task<Void> {
        remoteConfig = FirebaseRemoteConfig.getInstance()

        remoteConfig().setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(remoteFetchInterval).build()
        )

        return remoteConfig().setDefaultsAsync(getDefaults())
    }

    /**
     * The default minimum version is the installed version code, for example 42 when version code
     * 42 is installed, so no update is demanded until a larger remote value arrives. Only the key
     * that getRemoteMinVersion reads for this app type gets a default.
     */
    private fun getDefaults(): HashMap<String, Any> {
        return hashMapOf(
            if (PritafenUIKit.pritafenConfig.isStudyApp) {
                "android_min_study_app_version" to PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
            } else {
                "android_min_app_version" to PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
            },
            "android_show_lock_screen" to true,
            "android_always_show_special_program_consent" to false,
            "android_show_18_years_consent" to false
        )
    }

    fun fetchAndActivateRemoteValues() {
        // Guards the unchecked cast in remoteConfig().
        if (remoteConfig != null) {
            remoteConfig().fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        remoteMinAppVersion.value = getRemoteMinVersion()
                        remoteShowSpecialProgramConsent = getShowSpecialProgramConsent()
                        remoteShow18YearsConsent = getShow18YearsConsent()
                    } else {
                        // The logged message reads "FirebaseRemoteConfigManager - Unable to fetch
                        // remote values".
                        AnalyticsManager.getInstance(context).logCrash(Exception("$TAG - $ERROR_REMOTE_FETCH"))
                    }
                }
        }
    }

    private fun remoteConfig(): FirebaseRemoteConfig {
        return remoteConfig as FirebaseRemoteConfig
    }

    private fun getRemoteMinVersion(): Long {
        // The choice of key matches getDefaults, so the study app and the main app each read their
        // own minimum version.
        return if (PritafenUIKit.pritafenConfig.isStudyApp) {
            remoteConfig().getLong("android_min_study_app_version")
        } else {
            remoteConfig().getLong("android_min_app_version")
        }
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
}
