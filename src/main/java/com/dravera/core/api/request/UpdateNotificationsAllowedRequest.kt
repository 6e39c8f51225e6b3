/*
 * notificationsAllowed is a non-null Boolean, so it must always be supplied.
 */
package com.dravera.core.api.request

class UpdateNotificationsAllowedRequest(val userId: String?, val notificationsAllowed: Boolean)
