/*
 * Sends analytics log messages to Logcat under the tag "AndroidLog". Error, warning and debug
 * kinds map to the matching log levels, and every other kind is dropped.
 */
package com.dravera.core.analytics

import android.util.Log

import com.dravera.core.analytics.core.platform.plugins.logger.LogFilterKind
import com.dravera.core.analytics.core.platform.plugins.logger.LogMessage
import com.dravera.core.analytics.core.platform.plugins.logger.LogTarget

class AndroidLogTarget : LogTarget {

    override fun parseLog(log: LogMessage) {
        val message = "message=${log.message}, event=${log.event}"
        when (log.kind) {
            LogFilterKind.ERROR -> Log.e("AndroidLog", message)
            LogFilterKind.WARNING -> Log.w("AndroidLog", message)
            LogFilterKind.DEBUG -> Log.d("AndroidLog", message)
            else -> {
                // other kinds are not logged
            }
        }
    }

    /**
     * Each message is passed to Log as soon as it is parsed, so nothing is buffered here.
     */
    override fun flush() {
        // do nothing
    }
}
