/*
 * One notification setting choice that pairs a title with its payload.
 */
package com.dravera.core.model

class NotificationOption(val title: String, val payload: String)
