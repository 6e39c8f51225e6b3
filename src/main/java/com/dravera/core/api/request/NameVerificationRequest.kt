package com.dravera.core.api.request

/**
 * Empty values are not rejected here.
 */
class NameVerificationRequest(val userId: String?, val firstName: String?)
