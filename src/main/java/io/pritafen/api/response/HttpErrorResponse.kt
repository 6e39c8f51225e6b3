/*
 * Wraps a single error description string as a non-null read-only property.
 */
package io.pritafen.api.response

class HttpErrorResponse (
        val errorDescription: String
)
