/*
 * Defines string constants for membership status and type, and a holder whose fields are all
 * nullable, where only status can be reassigned.
 */
package com.dravera.core.model

const val STATUS_ACTIVE = "active"
const val STATUS_OFFBOARDING = "offboarding"
const val STATUS_EXPIRED = "expired"
const val STATUS_GOODBYE = "goodbye"
const val TYPE_ELIGIBILITY = "eligibility"
const val TYPE_STUDY = "study"
const val TYPE_RENEWAL = "renewal"

class MembershipInfo(
        var status: String?,
        val type: String?,
        val endDate: String?,
        val membershipText: String?,
        val partnerText: String?,
        val referrals: List<Referral>?
)
