package com.dravera.core.api.response

/** [Model class for checking a campaign invite code it gives back a corresponding campaign name.] */
class VerifyReferralCodeResponse(val campaign: String)
