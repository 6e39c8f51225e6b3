/*
 * Only timezone and platform are non-null. Email, password, dateOfBirth and referredBy may be
 * null.
 */
package com.dravera.core.api.request

class NewUserRequest(
        val email: String?,
        val password: String?,
        val timezone: String,
        val platform: String,
        val dateOfBirth: String?,
        val referredBy: String?,
        val allowsMarketingEmails: Boolean
)
