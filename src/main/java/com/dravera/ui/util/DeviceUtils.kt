package com.dravera.ui.util

import android.app.Activity
import java.io.IOException
import java.util.TimeZone

object DeviceUtils {

    fun screenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /** Network failures (no connection, unknown host, timeout) reach callers as IOExceptions. */
    fun isConnectivityException(throwable: Throwable): Boolean = throwable is IOException

    fun getTimezone(): String = TimeZone.getDefault().id
}
