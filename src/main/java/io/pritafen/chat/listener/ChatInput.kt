/*
 * Holds one user input; every field has a default value.
 */
package io.pritafen.chat.listener

data class ChatInput(
    val message: String = "",
    val payload: String? = null,
    val symbol: String = "",
    val messageId: String = "",
)
