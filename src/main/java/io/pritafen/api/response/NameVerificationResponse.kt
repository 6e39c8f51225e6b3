/*
 * Holds one non-null first name string as its only value.
 */
package io.pritafen.api.response

class NameVerificationResponse(val firstName: String)
