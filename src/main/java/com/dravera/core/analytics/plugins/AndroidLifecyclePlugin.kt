/*
 * Plugin that keeps a count of started activities through application lifecycle callbacks and
 * calls flush when that count falls to zero.
 */
package com.dravera.core.analytics.plugins

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dravera.core.analytics.core.Plugin
import com.dravera.core.analytics.core.PritafenEventAnalytics

/**
 * Sends the queued events when the app goes to the background (its last started activity stops).
 */
class AndroidLifecyclePlugin : Plugin, Application.ActivityLifecycleCallbacks {
    private lateinit var analytics: PritafenEventAnalytics
    /**
     * Number of activities between onStart and onStop. Opening B from A starts B (2) before A
     * stops (1), so nothing is sent; pressing Home then stops B (0) and flushes.
     */
    private var started = 0

    override fun setup(analytics: PritafenEventAnalytics) {
        // analytics is stored before registering, so any callback that arrives already finds it
        // set.
        this.analytics = analytics
        ((analytics.configuration.application as Context).applicationContext as Application)
            .registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement, so the check sees the count after this stop.
        if (--started == 0) analytics.flush()
    }

    /**
     * The remaining callbacks are empty: only the start and stop counts matter.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
