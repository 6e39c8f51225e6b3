package com.dravera.ui.feedback

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.dravera.ui.R
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Support

/**
 * Prepares Zendesk for a feedback request: the identity it is sent under, the tag for each reason
 * and the user and device details appended to its description.
 */
class FeedbackRequestUtils(context: Context) {

    /** Reason text of R.array.feedback_options (past its hint row) to request tag. */
    val tagMap: Map<String, String> =
        context.resources.getStringArray(R.array.feedback_options).drop(1)
            .zip(listOf("bug_report", "suggestion", "account_question", "other")).toMap()

    val userAndDeviceInfo: String

    init {
        Support.INSTANCE.init(Zendesk.INSTANCE)
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        userAndDeviceInfo = "\n\n-----\nApp version: ${packageInfo.versionName} (${PackageInfoCompat.getLongVersionCode(packageInfo)})" +
            "\nAndroid: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})" +
            "\nDevice: ${Build.MANUFACTURER} ${Build.MODEL}"
    }

    fun setIdentity(name: String, email: String) {
        Zendesk.INSTANCE.setIdentity(AnonymousIdentity(name, email))
    }
}
