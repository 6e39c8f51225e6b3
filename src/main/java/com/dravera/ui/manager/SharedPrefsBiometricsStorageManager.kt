/*
 * Keeps one BiometricAttributes object as a JSON string under a single key in a private,
 * unencrypted preferences file, converting with Moshi. Saving serializes the object and overwrites
 * the stored string. Reading returns null when nothing has been saved yet. It also returns null
 * when the stored text cannot be parsed, and in that case the exception is first logged through
 * AnalyticsManager.
 */
package com.dravera.ui.manager

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.BiometricAttributes
import com.dravera.core.util.SingletonHolder
import java.io.IOException

/**
 * A manager class to save & retrieve shared preferences data related to biometric insights data that should have
 * NO encryption stored
 */
class SharedPrefsBiometricsStorageManager private constructor(val context: Context) {
    companion object : SingletonHolder<SharedPrefsBiometricsStorageManager, Context>(::SharedPrefsBiometricsStorageManager) {
        private const val SHARED_PREFS_NAME = "StoragePrefs"
        private const val BIOMETRICS_KEY = "StoragePrefsBiometrics"
    }

    /**
     * addLast puts the reflection-based Kotlin factory after Moshi's built-in adapters, so
     * standard types still use the built-in ones.
     */
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    fun getBiometricsFromSharedPrefs(): BiometricAttributes? {
        val sharedPrefs = getSharedPrefs()
        // A missing key gives the null default, and the elvis operator returns early so no parse
        // is attempted.
        val biometricsJson = sharedPrefs.getString(
            BIOMETRICS_KEY,
            null
        ) ?: return null
        val jsonAdapter = moshi.adapter(BiometricAttributes::class.java)
        return try {
            jsonAdapter.fromJson(biometricsJson) as BiometricAttributes
        } catch (e: IOException) {
            // Malformed JSON and JSON that doesn't fit the model both end up here or below, and
            // the caller just sees null.
            AnalyticsManager.getInstance(context).logCrash(e)
            null
        } catch (e: JsonDataException) {
            AnalyticsManager.getInstance(context).logCrash(e)
            null
        }
    }

    fun saveBiometricsToSharedPrefs(biometricAttributes: BiometricAttributes) {
        val jsonAdapter = moshi.adapter(BiometricAttributes::class.java)
        val biometricsJson = jsonAdapter.toJson(biometricAttributes)
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this already sees the new value.
        getSharedPrefs().edit().putString(BIOMETRICS_KEY, biometricsJson).apply()
    }

    // region Helper Functions

    private fun getSharedPrefs(): SharedPreferences {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
    }

    // endregion
}
