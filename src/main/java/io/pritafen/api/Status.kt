/*
 * Outcome tags for Resource: loading, success and seven distinguishable failure kinds.
 */
package io.pritafen.api

enum class Status {
    LOADING,
    SUCCESS,
    INTERNET_ERROR,
    ERROR,
    ERROR_MAX_LIMIT,
    ERROR_REFERRAL_INVALID,
    ERROR_ACCOUNT_EXISTS,
    ERROR_PASSWORD_VALIDATION,
    ERROR_INVALID_BROADCAST
}
