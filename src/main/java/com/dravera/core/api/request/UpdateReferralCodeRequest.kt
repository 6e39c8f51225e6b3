package com.dravera.core.api.request

/**
 * An empty referralCode is not rejected here.
 */
class UpdateReferralCodeRequest(val userId: String?, val referralCode: String?)
