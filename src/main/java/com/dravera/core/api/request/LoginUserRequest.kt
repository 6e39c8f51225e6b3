/*
 * Holds an email and a password, both nullable and read-only.
 */
package com.dravera.core.api.request

class LoginUserRequest(val email: String?, val password: String?)
