/*
 * All three fields are nullable, so none is needed at construction.
 */
package com.dravera.core.api.request

class RegisterPushNotificationsRequest(
        val userId: String?,
        val token: String?,
        val platform: String?
)
