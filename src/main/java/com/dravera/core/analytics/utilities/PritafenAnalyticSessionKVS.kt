/*
 * Backs SessionKVS with a SharedPreferences instance, reading longs and strings directly and
 * writing each value through its own commit.
 */
package com.dravera.core.analytics.utilities

import android.content.SharedPreferences

import com.dravera.core.analytics.core.SessionKVS

/**
 * implements [SessionKVS] with a Pritafen Analytics module.
 */
class PritafenAnalyticSessionKVS(private val sharedPrefs: SharedPreferences) : SessionKVS {
    override fun getLong(key: String, defaultVal: Long): Long {
        return sharedPrefs.getLong(key, defaultVal)
    }

    override fun putLong(key: String, value: Long): Boolean {
        // commit writes synchronously on the calling thread, and its Boolean result tells whether
        // the value reached storage.
        return sharedPrefs.edit().putLong(key, value).commit()
    }

    override fun getString(key: String, defaultVal: String): String {
        // A null from getString becomes an empty string, not defaultVal.
        return sharedPrefs.getString(key, defaultVal) ?: ""
    }

    override fun putString(key: String, value: String): Boolean {
        return sharedPrefs.edit().putString(key, value).commit()
    }
}
