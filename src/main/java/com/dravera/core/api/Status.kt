/*
 * Lists the states a Resource can report: loading, retry, success and specific error kinds.
 */
package com.dravera.core.api

enum class Status {
  LOADING,
  RETRY,
  SUCCESS,
  INTERNET_ERROR,
  ERROR,
  ERROR_MAX_LIMIT,
  ERROR_REFERRAL_INVALID,
  ERROR_ACCOUNT_EXISTS,
  ERROR_PASSWORD_VALIDATION,
  ERROR_INVALID_BROADCAST
}
