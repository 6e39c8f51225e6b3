/*
 * A plain class, not a data class, so equality is by reference; it holds one nullable userId.
 */
package com.dravera.core.api.request

class UserIdRequest(val userId: String?)
