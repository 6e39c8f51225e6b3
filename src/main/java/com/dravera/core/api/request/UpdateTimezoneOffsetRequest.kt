/*
 * timezoneOffset is a non-null Float, so fractional offsets such as 5.5 fit.
 */
package com.dravera.core.api.request

class UpdateTimezoneOffsetRequest(
        val userId: String?,
        val timezoneOffset: Float
)
