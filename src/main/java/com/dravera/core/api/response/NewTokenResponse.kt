/*
 * Holds a single non-null accessToken string, set at construction.
 */
package com.dravera.core.api.response

class NewTokenResponse(val accessToken: String)
