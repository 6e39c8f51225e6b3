/*
 * Tests the analytics core against an in-memory key-value store. One test checks how long a
 * session id survives between fetches. The other checks that tracked events are held until the
 * flush threshold and are then posted together to the TestBackend stub. Each test hands the same
 * MemoryKVS to every session manager it builds, so a new manager instance reads the session state
 * the previous one wrote.
 */
package com.dravera.core.analytics

import com.dravera.core.analytics.core.Configuration
import com.dravera.core.analytics.core.PritafenAnalyticsSessionManager
import com.dravera.core.analytics.core.PritafenEventAnalytics
import com.dravera.core.analytics.core.SessionKVS
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * Backs SessionKVS with a HashMap, so session state lasts only as long as the test; a missing
     * key yields the caller's default, and every put reports success.
     */
    private class MemoryKVS : SessionKVS {
        val values = HashMap<String, Any>()
        override fun getLong(key: String, defaultVal: Long) = values[key] as Long? ?: defaultVal
        override fun putLong(key: String, value: Long): Boolean { values[key] = value; return true }
        override fun getString(key: String, defaultVal: String) = values[key] as String? ?: defaultVal
        override fun putString(key: String, value: String): Boolean { values[key] = value; return true }
    }

    @Test
    fun sessionLastsThirtyMinutesFromTheLastFetch() {
        val kvs = MemoryKVS()
        val first = PritafenAnalyticsSessionManager(kvs).currentSession().sessionId
        assertEquals(first, PritafenAnalyticsSessionManager(kvs).currentSession().sessionId)
        // Moving the stored fetch time back 29 minutes keeps the first session id, while 31
        // minutes gives a new one, which brackets the thirty-minute limit around the key the
        // manager reads.
        kvs.putLong("LastSessionFetchTime", System.currentTimeMillis() - 29 * 60 * 1000)
        assertEquals(first, PritafenAnalyticsSessionManager(kvs).currentSession().sessionId)
        kvs.putLong("LastSessionFetchTime", System.currentTimeMillis() - 31 * 60 * 1000)
        assertNotEquals(first, PritafenAnalyticsSessionManager(kvs).currentSession().sessionId)
    }

    @Test
    fun queuedEventsArePostedAsOneBatchOnceFlushAtIsReached() {
        val kvs = MemoryKVS()
        val backend = TestBackend.stub
        val before = backend.analyticsEvents.size
        val configuration = Configuration("key", RuntimeEnvironment.getApplication(), { kvs },
            "https://${backend.host}/analytics_v1/events", "test").apply { flushAt = 2 }
        val analytics = PritafenEventAnalytics(configuration, PritafenAnalyticsSessionManager(kvs))
        analytics.identify("user-1")
        analytics.track("first")
        // With flushAt set to 2, a single queued event must not be posted; the half-second wait
        // gives an early flush time to show up before the count is checked.
        Thread.sleep(500)
        assertEquals(before, backend.analyticsEvents.size)
        analytics.track("second")
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 50 ms, for at most ten seconds, until both events have arrived, rather than
        // assuming when the batch is sent.
        while (backend.analyticsEvents.size < before + 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Only events added after this test started are checked, so events that other tests left
        // in the shared stub don't count.
        val events = backend.analyticsEvents.drop(before)
        assertEquals(listOf("first", "second"), events.map { it["event_name"] })
        assertTrue(events.all { it["user_id"] == "user-1" && (it["session_id"] as String).isNotEmpty() })
    }
}
