package com.dravera.core.analytics.core

import java.time.Instant
import java.util.UUID

/**
 * Tracks the current logical session.
 */
class PritafenAnalyticsSession(
    var sessionId: String = UUID.randomUUID().toString(),
    var sessionStartTime: Long = Instant.now().toEpochMilli()
)
