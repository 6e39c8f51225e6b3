/*
 * Holds one nullable email, set at construction and never changed.
 */
package com.dravera.core.api.request

class ResetUserPasswordRequest(val email: String?)
