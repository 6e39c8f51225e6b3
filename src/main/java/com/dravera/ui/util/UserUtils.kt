/*
 * Validates sign-in input and logs a user out. Logout runs in a fixed order: cancel scheduled
 * notifications for a sham user, delete the user through UserManager, reset the API client, log
 * the analytics logout, then relaunch the app's launch activity in a fresh task.
 */
package com.dravera.ui.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.util.PatternsCompat
import com.dravera.core.api.ApiClient
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.ui.manager.LocalBroadcastManager

object UserUtils {
    fun isValidEmail(email: String): Boolean {
        // Blank input fails before the pattern check, so "   " returns false.
        return if (email.isBlank()) false else PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isPasswordTooShort(password: String): Boolean {
        // Six or more characters passes; "abc12" (5 characters) counts as too short.
        return password.length < 6
    }

    fun logoutUser(userManager: UserManager, context: Context, analyticsManager: AnalyticsManager) {
        // Read before deleteUser, so the sham flag and notification list are still available for
        // cancelling.
        val user = userManager.user
        // Important to cancel all notifications if user is on sham condition
        if (user.isSham) {
            if (!user.shamLocalNotifications.isEmpty()) {
                LocalBroadcastManager(context)
                    .cancelLocalNotifications(user.shamLocalNotifications)
            }
            LocalBroadcastManager(context).cancelReminderNotifications()
        }
        userManager.deleteUser()
        ApiClient.resetPritafenApi()
        analyticsManager.logout()
        val intent = Intent()
        val packageName: String = context.packageName
        val componentName: ComponentName? = context.packageManager.getLaunchIntentForPackage(packageName)?.component
        intent.component = componentName
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so no screen of the old
        // session stays reachable.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
