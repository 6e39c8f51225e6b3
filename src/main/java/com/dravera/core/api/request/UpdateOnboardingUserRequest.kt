package com.dravera.core.api.request

/**
 * firstName may be null, while topics must be a non-null list, which may be empty.
 */
class UpdateOnboardingUserRequest(
        val userId: String,
        val firstName: String?,
        val variable_broadcast: String,
        val onboardingComplete: Boolean,
        val topics: List<String>
)
