/*
 * Sets up the UI kit when the app process starts, passing the application context, client app id
 * and API keys before any activity runs.
 */
package com.pritafen

import android.app.Application

import com.dravera.ui.PritafenUIKit

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        PritafenUIKit.init(
            context = this.applicationContext,
            clientAppId = "Pritafen",
            clientApiKey = "YOUR_SUBSCRIPTION_KEY",
            analyticsApiKey = "YOUR_ANALYTICS_API_KEY"
        )
    }
}
