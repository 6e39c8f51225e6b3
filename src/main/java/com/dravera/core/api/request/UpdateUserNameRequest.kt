package com.dravera.core.api.request

/**
 * Unlike in UpdateOnboardingUserRequest, firstName here is required and non-null.
 */
class UpdateUserNameRequest(val userId: String, val firstName: String)
