/*
 * Carries a user's email verification state; all four fields are nullable.
 */
package com.dravera.core.api.response

class EmailStatusResponse(
  val emailVerificationEnabled: Boolean?,
  val currentEmailStatus: String?,
  val emailPendingVerification: String?,
  val currentEmailVerificationCode: String?
)
