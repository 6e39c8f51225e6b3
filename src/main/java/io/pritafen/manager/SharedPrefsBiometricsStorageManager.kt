/*
 * Stores one BiometricAttributes value as JSON in a private SharedPreferences file and reads it
 * back. Moshi with the reflective Kotlin adapter does the encoding when saving and the decoding
 * when reading.
 */
package io.pritafen.manager

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dravera.core.model.BiometricAttributes
import com.dravera.core.util.SingletonHolder
import java.io.IOException

const val STORAGE_PREFS_BIOMETRICS = "StoragePrefsBiometrics"
class SharedPrefsBiometricsStorageManager private constructor(val context: Context){

    private val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /**
     * The companion passes the private constructor to SingletonHolder, so instances are meant to
     * be obtained through the companion rather than built directly.
     */
    companion object : SingletonHolder<SharedPrefsBiometricsStorageManager, Context>(::SharedPrefsBiometricsStorageManager)

    fun getBiometricsFromSharedPrefs(): BiometricAttributes? {
        // Returns null when nothing has been saved yet, before any decoding is attempted.
        val json = getSharedPrefs().getString(STORAGE_PREFS_BIOMETRICS, null) ?: return null
        val jsonAdapter = moshi.adapter(BiometricAttributes::class.java)
        var attributes: BiometricAttributes? = null
        // Malformed or mismatched JSON is reported to Crashlytics rather than thrown, and the
        // method then returns null, the same as when nothing is stored.
        try {
            attributes = jsonAdapter.fromJson(json)
        } catch (e: JsonDataException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return attributes
    }

    fun saveBiometricsToSharedPrefs(biometricAttributes: BiometricAttributes) {
        val jsonAdapter = moshi.adapter(BiometricAttributes::class.java)
        val json = jsonAdapter.toJson(biometricAttributes)
        // apply() commits to memory at once and writes to disk in the background, so a read
        // straight after a save sees the new value.
        getSharedPrefs().edit().putString(STORAGE_PREFS_BIOMETRICS, json).apply()
    }

    /**
     * The file is named "StoragePrefs"; STORAGE_PREFS_BIOMETRICS is only the key inside it.
     */
    private fun getSharedPrefs(): SharedPreferences = context.getSharedPreferences("StoragePrefs", Context.MODE_PRIVATE)
}
