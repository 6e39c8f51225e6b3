/*
 * Adds selectedItems to a new message. Because lastSymbolSent follows the defaulted autoAck, it
 * must be passed by name or after autoAck.
 */
package com.dravera.core.api.request

class NewFeedbackMessageRequest(
        val userId: String?,
        val message: String?,
        val selectedItems: List<String?>?,
        val autoAck: Boolean = true,
        val lastSymbolSent: String?
)
