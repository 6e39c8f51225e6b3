/*
 * Shows an alert dialog built from a Popup's title and body, adding buttons only when the popup
 * type is the one for enabling notifications. For that type it logs a display event, then wires a
 * positive button that opens this app's system details settings and a negative button, each
 * logging its own event tagged with the notification-settings alert type. Any other type shows the
 * dialog with only title and body.
 */
package com.dravera.ui.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Popup
import com.dravera.ui.R

private const val DISPLAY_PLATFORM_ALERT: String = "display_platform_alert"
private const val PLATFORM_ACTION_TOUCHED: String = "action_platform_alert_touched"
private const val CANCEL_PLATFORM_ALERT: String = "cancel_platform_alert_touched"
private const val TYPE_ENABLE_NOTIFICATIONS: String = "enable_notifications"
private const val NOTIFICATION_SETTINGS_ALERT: String = "notification_settings"
private const val ALERT_TYPE: String = "alert_type"


fun showPopupDialog(popup: Popup, context: Context) {
    val dialogBuilder = ViewUtils.alertDialogBuilder(context)
    dialogBuilder
        .setTitle(popup.title)
        .setMessage(popup.body)
    // Buttons are added before show(), since show() builds the dialog from the builder's state at
    // that moment.
    handlePopupDialogButtons(popup.type, dialogBuilder, context)
    dialogBuilder.show()
}

private fun handlePopupDialogButtons(popupType: String, dialogBuilder: MaterialAlertDialogBuilder, context: Context) {
    when (popupType) {
        TYPE_ENABLE_NOTIFICATIONS -> {
            // This event is logged when the buttons are attached, just before the dialog appears,
            // not on a user action.
            AnalyticsManager.getInstance(context).logEvent(DISPLAY_PLATFORM_ALERT,
                hashMapOf(
                    ALERT_TYPE to NOTIFICATION_SETTINGS_ALERT))
            dialogBuilder.setPositiveButton(R.string.open_settings
            ) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package-scheme URI with this app's package name points the settings screen at
                // this app.
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                context.startActivity(intent)
                // Logged only after startActivity returns; if startActivity throws, this event is
                // not logged.
                AnalyticsManager.getInstance(context).logEvent(PLATFORM_ACTION_TOUCHED,
                    hashMapOf(
                        ALERT_TYPE to NOTIFICATION_SETTINGS_ALERT))
            }
            dialogBuilder.setNegativeButton(R.string.no_thanks
            ) { _, _ ->
                AnalyticsManager.getInstance(context).logEvent(CANCEL_PLATFORM_ALERT,
                    hashMapOf(
                        ALERT_TYPE to NOTIFICATION_SETTINGS_ALERT))
            }
        }
    }
}
