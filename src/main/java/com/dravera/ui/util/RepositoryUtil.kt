/*
 * Keeps one lazily built PritafenRepository for the process, backed by a NetworkDataSource
 * configured from PritafenUIKit.pritafenConfig.
 */
package com.dravera.ui.util

import android.content.Context
import com.dravera.core.datasource.NetworkDataSource
import com.dravera.core.datasource.PritafenDataSource
import com.dravera.core.repository.PritafenRepository
import com.dravera.core.util.BuildType
import com.dravera.core.util.getBuildType
import com.dravera.ui.PritafenUIKit

object RepositoryUtil {
    private var pritafenRepository: PritafenRepository? = null

    /**
     * Built once, on the first call. Later calls return the same instance, ignoring their context
     * and any change to pritafenConfig.
     */
    fun getPritafenRepository(context: Context): PritafenRepository {
        if (pritafenRepository == null) {
            val isDebug = PritafenUIKit.pritafenConfig.isDebug
            val isDevBuild = PritafenUIKit.pritafenConfig.isDevBuild
            // The build type comes from getBuildType applied to the client app id, while the debug
            // flag, dev-build flag and API key are read directly from the config.
            val buildType: BuildType = getBuildType(PritafenUIKit.pritafenConfig.clientAppId)
            val apiKey = PritafenUIKit.pritafenConfig.clientApiKey
            // Only the first call's context is handed to the data source.
            val dataSource: PritafenDataSource = NetworkDataSource(context, isDevBuild, isDebug, buildType, apiKey)
            pritafenRepository =
                PritafenRepository(
                    dataSource
                )
        }
        // Cannot be null here, because the branch above assigns it whenever it was null.
        return pritafenRepository!!
    }
}
