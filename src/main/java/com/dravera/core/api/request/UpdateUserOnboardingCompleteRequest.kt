/*
 * onboardingComplete is a required non-null Boolean, while userId may be null.
 */
package com.dravera.core.api.request

class UpdateUserOnboardingCompleteRequest(
        val userId: String?,
        val onboardingComplete: Boolean
)
