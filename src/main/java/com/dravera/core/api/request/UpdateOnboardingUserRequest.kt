package com.dravera.core.api.request

/**
 * firstName and topics may be null, and topics may be empty.
 */
class UpdateOnboardingUserRequest(
        val userId: String?,
        val firstName: String?,
        val variable_broadcast: String?,
        val onboardingComplete: Boolean,
        val topics: List<String?>?
)
