package com.dravera.core.api.request

/**
 * referralCode is required, but an empty string is not rejected here.
 */
class UpdateReferralCodeRequest(val userId: String, val referralCode: String)
