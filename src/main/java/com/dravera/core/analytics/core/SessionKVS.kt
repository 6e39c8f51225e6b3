/*
 * A string and long key-value store that the analytics code reads ids from and writes them to.
 */
package com.dravera.core.analytics.core

interface SessionKVS {
    fun getLong(key: String, defaultVal: Long): Long
    fun putLong(key: String, value: Long): Boolean
    fun getString(key: String, defaultVal: String): String
    fun putString(key: String, value: String): Boolean
}
