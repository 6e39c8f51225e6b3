package com.dravera.core.analytics.utilities

import android.content.SharedPreferences

import com.dravera.core.analytics.core.utilities.KVS

/**
 * An implementation of [KVS] for the Android platform. Requires a [SharedPreferences] instance.
 */
class AndroidKVS(val sharedPreferences: SharedPreferences) : KVS {
    override fun getInt(key: String, defaultVal: Int): Int {
        return sharedPreferences.getInt(key, defaultVal)
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded, so callers see
     * failures.
     */
    override fun putInt(key: String, value: Int): Boolean {
        return sharedPreferences.edit().putInt(key, value).commit()
    }
}
