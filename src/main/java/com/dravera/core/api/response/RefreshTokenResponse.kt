/*
 * Holds a refresh and access token pair, both non-null.
 */
package com.dravera.core.api.response

class RefreshTokenResponse(val refreshToken: String, val accessToken: String)
