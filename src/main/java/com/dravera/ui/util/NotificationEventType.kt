/*
 * Names three kinds of notification interaction as enum constants.
 */
package com.dravera.ui.util

enum class NotificationEventType {
    NOTIFICATION_TOUCHED,
    NOTIFICATION_TOUCH_APP_OPEN,
    NOTIFICATION_BUTTON_PRESS
}
