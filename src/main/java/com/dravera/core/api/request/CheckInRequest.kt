package com.dravera.core.api.request

/**
 * Both fields are immutable, and the mood text is not validated.
 */
class CheckInRequest(val userId: String?, val moodMessage: String?)
