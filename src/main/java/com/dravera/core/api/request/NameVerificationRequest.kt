package com.dravera.core.api.request

/**
 * Both strings are required and non-null, but empty values are not rejected here.
 */
class NameVerificationRequest(val userId: String, val firstName: String)
