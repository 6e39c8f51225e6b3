package com.dravera.core.api.request

/**
 * Unlike NewUserRequest, this has no dateOfBirth.
 */
class NewStudyUserRequest(
        val email: String?,
        val password: String?,
        val timezone: String,
        val platform: String,
        val referredBy: String?,
        val allowsMarketingEmails: Boolean
)
