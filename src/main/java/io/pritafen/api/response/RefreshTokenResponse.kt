/*
 * Holds a non-null refresh token and access token pair.
 */
package io.pritafen.api.response

class RefreshTokenResponse(
        val refreshToken: String,
        val accessToken: String
)
