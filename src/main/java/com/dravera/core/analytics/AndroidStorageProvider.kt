/*
 * Supplies the analytics session store as Android shared preferences, one private file per write
 * key, so instances with different keys keep separate ids. The application is cast to Context, so
 * a non-Context value fails with ClassCastException.
 */
package com.dravera.core.analytics

import android.content.Context
import com.dravera.core.analytics.core.Configuration
import com.dravera.core.analytics.core.SessionKVS
import com.dravera.core.analytics.core.StorageProvider
import com.dravera.core.analytics.utilities.PritafenAnalyticSessionKVS

object AndroidStorageProvider : StorageProvider {
    override fun getStorage(configuration: Configuration): SessionKVS =
        PritafenAnalyticSessionKVS(
            (configuration.application as Context).getSharedPreferences(
                "pritafen-analytics-${configuration.writeKey}", Context.MODE_PRIVATE
            )
        )
}
