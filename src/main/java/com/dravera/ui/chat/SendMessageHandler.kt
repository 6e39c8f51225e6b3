/*
 * Schedules the screen change for one reply of a sent message, posted on the chat list after a
 * delay worked out from the typing indicator's start time and the reply index. The branch depends
 * on whether i is the final index and on hasSelect. Earlier replies leave a typing indicator
 * showing for the next one. Only the final branches set sendMessageInProgress to false, and they
 * do it inside the posted block.
 */
package com.dravera.ui.chat

import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.api.response.TextRepliesResponse
import com.dravera.core.model.Message
import com.dravera.core.model.TypingIndicatorMessage
import com.dravera.ui.util.ViewUtils

/**
 * Shows reply text [i] of [textRepliesResponseList] once its typing-indicator wait is over.
 */
internal object SendMessageHandler {

    fun onMessageSent(
        i: Int,
        textRepliesResponseList: Array<String>,
        hasSelect: Boolean,
        chatFragment: ChatFragment,
        typingIndicatorStartTimeMillis: Long,
        newMessage: Message,
        text: String,
        response: NewMessageResponse,
        textRepliesResponse: TextRepliesResponse
    ) {
        // Every branch below posts its block with this same delay; View.postDelayed runs the block
        // on the UI thread, where the fragment's list is changed.
        val delay = ViewUtils.calculateMessageDelay(typingIndicatorStartTimeMillis, i)

        // Only the size of the array is used, never its strings. An empty array gives -1, so any i
        // takes the final branch.
        val lastElementIndex = textRepliesResponseList.size - 1

        // Example: three replies give lastElementIndex 2, so i of 0 and 1 take this branch and i
        // of 2 takes the final one.
        if (i < lastElementIndex) {
            // Not the last element

            if (!hasSelect) {
                // Add typing indicator
                chatFragment.chatRecyclerView.postDelayed({
                    // The typing indicator is added after newMessage, so it shows at the bottom
                    // while the next reply waits.
                    chatFragment.replaceMessage(newMessage)
                    chatFragment.addMessage(TypingIndicatorMessage())
                    chatFragment.scrollChatToLastMessage()
                }, delay)
            } else {
                // Add the typing indicator for the next reply text message
                chatFragment.chatRecyclerView.postDelayed({
                    // With select replies, the shown entry gives way to a button-free copy, and
                    // newMessage and then a typing indicator are appended after it.
                    replaceWithReplyText(
                        text,
                        response,
                        textRepliesResponse,
                        chatFragment,
                        newMessage
                    )
                }, delay)
            }

        } else {
            // The last element

            // Check if current reply has select replies
            if (!hasSelect) {
                chatFragment.chatRecyclerView.postDelayed({
                    chatFragment.replaceMessage(newMessage)
                    // The quick replies are tied to the response's pritafenMessageId, and
                    // newMessage.showKeyboard is passed along with them.
                    chatFragment.addReplies(
                        textRepliesResponse.replies.asList(),
                        response.pritafenMessageId,
                        newMessage.showKeyboard
                    )
                    // The flag is cleared inside the posted block, so it only drops once the delay
                    // has passed and the replies are on screen.
                    chatFragment.sendMessageInProgress = false
                }, delay)

            } else {
                // Add the last reply message without the typing indicator for select messages and
                // cache the messages
                chatFragment.chatRecyclerView.postDelayed({
                    // Because this is the final reply, no typing indicator is added; the helper
                    // also caches the list and clears the in-progress flag.
                    replaceWithReplyTextAndCache(
                        text,
                        response,
                        textRepliesResponse,
                        chatFragment,
                        newMessage
                    )
                }, delay)
            }
        }
    }

    private fun replaceWithReplyText(
        text: String,
        response: NewMessageResponse,
        messageResponse: TextRepliesResponse,
        chatFragment: ChatFragment,
        newMessage: Message
    ) {
        // The copy carries the reply text, the ids and symbol from the response, and the reply's
        // crdType, but no buttons.
        val messageWithoutButtons = Message(
            text = text,
            symbol = response.symbol,
            userMessageId = response.userMessageId,
            pritafenMessageId = response.pritafenMessageId,
            crdType = messageResponse.crdType
        )
        chatFragment.replaceMessage(messageWithoutButtons)
        chatFragment.addMessage(newMessage)
        chatFragment.addMessage(TypingIndicatorMessage())
        chatFragment.scrollChatToLastMessage()
    }

    /**
     * Differs from replaceWithReplyText only in leaving out the typing indicator, then caching the
     * messages and clearing sendMessageInProgress.
     */
    private fun replaceWithReplyTextAndCache(
        text: String,
        response: NewMessageResponse,
        messageResponse: TextRepliesResponse,
        chatFragment: ChatFragment,
        newMessage: Message
    ) {
        val messageWithoutButtons = Message(
            text = text,
            symbol = response.symbol,
            userMessageId = response.userMessageId,
            pritafenMessageId = response.pritafenMessageId,
            crdType = messageResponse.crdType
        )
        chatFragment.replaceMessage(messageWithoutButtons)
        chatFragment.addMessage(newMessage)
        // Scroll to the last message
        chatFragment.scrollChatToLastMessage()
        // Caching comes after the final entries are added, so the cache holds the last reply too.
        chatFragment.cacheMessages()
        chatFragment.sendMessageInProgress = false
    }
}
