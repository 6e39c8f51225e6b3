/*
 * Carries a Status with an optional error title and description, both empty by default.
 */
package com.dravera.core.api

class ErrorException (
    val status: Status,
    val errorTitle: String = "",
    val errorDescription: String = ""
)
