/*
 * Single-method interface, so callers can supply it as a Kotlin lambda.
 */
package com.dravera.ui.chat.listener

fun interface ChatInputListener {
    fun onEnteredChatInput(chatInput: ChatInput)
}
