/*
 * Only timezone and platform are non-null; jweToken and referredBy may be null.
 */
package com.dravera.core.api.request

class PartnerAuthRequest(
        val timezone: String,
        val platform: String,
        val referredBy: String?,
        val jweToken: String?
)
