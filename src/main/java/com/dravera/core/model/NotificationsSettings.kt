/*
 * Notification settings whose defaults give an empty title and no options.
 */
package com.dravera.core.model

class NotificationsSettings(val title: String = "", val options: List<NotificationOption> = emptyList())
