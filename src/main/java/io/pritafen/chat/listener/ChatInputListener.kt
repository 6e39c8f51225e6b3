package io.pritafen.chat.listener

/**
 * A listener that lets us know when the user has entered input to the chat.
 */
interface ChatInputListener {
    /**
     * Called with each piece of user input, such as a touched reply.
     */
    fun onEnteredChatInput(chatInput: ChatInput)
}
