/*
 * Pairs a nullable userId with a nullable verification code, and neither is checked here.
 */
package com.dravera.core.api.request

class VerifyEmailRequest(val userId: String?, val code: String?)
