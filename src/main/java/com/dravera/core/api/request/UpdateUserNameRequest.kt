/*
 * Pairs a nullable userId with a nullable firstName, and neither is checked here.
 */
package com.dravera.core.api.request

class UpdateUserNameRequest(val userId: String?, val firstName: String?)
