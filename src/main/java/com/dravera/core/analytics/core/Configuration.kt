package com.dravera.core.analytics.core

/**
 * Settings of one analytics instance. apiHost is the full URL the events are posted to.
 */
class Configuration(
    val writeKey: String,
    val application: Any,
    val storageProvider: StorageProvider,
    val apiHost: String,
    val userAgent: String
) {
    /** Queued events are sent once this many are waiting. */
    var flushAt: Int = 20
}

/** Gives the store that keeps the user and anonymous ids between app starts. */
fun interface StorageProvider {
    fun getStorage(configuration: Configuration): SessionKVS
}
