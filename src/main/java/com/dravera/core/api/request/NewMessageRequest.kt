/*
 * lastSymbolSent has no default, so omitting autoAck means naming lastSymbolSent explicitly.
 */
package com.dravera.core.api.request

class NewMessageRequest(
        val userId: String?,
        val message: String?,
        val autoAck: Boolean = true,
        val lastSymbolSent: String?
)
