package com.dravera.core.analytics.core

/**
 * setup runs when the plugin is added; execute runs on every event before it is queued.
 */
interface Plugin {
    fun setup(analytics: PritafenEventAnalytics) {}
    fun execute(event: BaseEvent) {}
}
