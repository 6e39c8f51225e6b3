package com.dravera.core.api.request

/**
 * This takes subjectId in place of a marketing-emails flag.
 */
class NewSupportStudyUserRequest(
        val email: String?,
        val password: String?,
        val timezone: String,
        val platform: String,
        val referredBy: String?,
        val subjectId: String?
)
