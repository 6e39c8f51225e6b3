/*
 * Keeps one analytics session in a key-value store and replaces it when more than 30 minutes pass
 * between fetches. Stored state is read lazily on the first currentSession call. Every
 * currentSession or resetSession call records the current time as the last fetch, so the timeout
 * counts from the last access, not from when the session started.
 */
package com.dravera.core.analytics.core

import java.time.Instant

private const val LAST_SESSION_FETCH_TIME = "LastSessionFetchTime"
private const val SESSION_ID = "SessionId"
private const val SESSION_START_TIME = "SessionStartTime"

class PritafenAnalyticsSessionManager(private val kvs: SessionKVS) {

    // Timestamps are milliseconds since epoch
    private var lastSessionFetchTime: Long = 0L
    private var hasLoadedFromDefaults = false
    private var currentAnalyticsSession: PritafenAnalyticsSession = PritafenAnalyticsSession()

    // Starts a new session if the last fetch is older than the timeout
    fun currentSession(): PritafenAnalyticsSession {
        if (!hasLoadedFromDefaults) {
            loadSessionAndLastFetchTime()
        }
        val sessionTimeoutInMillis = 30 * 60 * 1000 // 30 min, in milliseconds
        // Example: last fetch at 10:00 and next call at 10:31 is 31 minutes, over the limit, so a
        // new session is created. With no stored fetch time the value is 0, so the first call also
        // starts and saves a new session.
        if (lastSessionFetchTime < Instant.now().toEpochMilli() - sessionTimeoutInMillis) {
            currentAnalyticsSession = PritafenAnalyticsSession()
            saveSession()
        }

        updateLastSessionFetchTime()
        return currentAnalyticsSession
    }

    fun resetSession() {
        currentAnalyticsSession = PritafenAnalyticsSession()
        saveSession()
        updateLastSessionFetchTime()
    }

    private fun loadSessionAndLastFetchTime() {
        hasLoadedFromDefaults = true
        lastSessionFetchTime = kvs.getLong(LAST_SESSION_FETCH_TIME, 0L)
        // An empty stored id means nothing was saved, so the default in-memory session is kept; a
        // missing start time reads as 0.
        kvs.getString(SESSION_ID, "").takeIf { it.isNotEmpty() }?.let {
            currentAnalyticsSession = PritafenAnalyticsSession(it, kvs.getLong(SESSION_START_TIME, 0L))
        }
    }

    private fun saveSession() {
        kvs.putLong(SESSION_START_TIME, currentAnalyticsSession.sessionStartTime)
        kvs.putString(SESSION_ID, currentAnalyticsSession.sessionId)
    }

    private fun updateLastSessionFetchTime() {
        // The field is updated before the store so both hold the same timestamp.
        val value = Instant.now().toEpochMilli().also { lastSessionFetchTime = it }
        kvs.putLong(LAST_SESSION_FETCH_TIME, value)
    }
}
