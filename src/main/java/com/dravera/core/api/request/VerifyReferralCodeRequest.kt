/*
 * Holds one nullable referral code as a read-only property.
 */
package com.dravera.core.api.request

class VerifyReferralCodeRequest(val referralCode: String?)
