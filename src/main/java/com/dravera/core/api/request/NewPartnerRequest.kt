package com.dravera.core.api.request

/**
 * This carries no userId, and all five strings are unchecked.
 */
class NewPartnerRequest(
        val timezone: String,
        val platform: String,
        val referredBy: String?,
        val partnerUserId: String?,
        val partnerId: String?
)
