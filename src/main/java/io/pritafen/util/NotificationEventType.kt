/*
 * Defines three notification event kinds as fixed enum constants.
 */
package io.pritafen.util

enum class NotificationEventType {
    NOTIFICATION_TOUCH,
    NOTIFICATION_TOUCH_APP_OPEN,
    NOTIFICATION_BUTTON_PRESS,
}
