/*
 * Unlike the other request classes here, userId and refreshToken are both non-null.
 */
package com.dravera.core.api.request

class NewTokenRequest(val userId: String, val refreshToken: String)
