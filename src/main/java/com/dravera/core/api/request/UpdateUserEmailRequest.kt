/*
 * Pairs a nullable userId with a nullable email, and no format check happens here.
 */
package com.dravera.core.api.request

class UpdateUserEmailRequest(val userId: String?, val email: String?)
