/*
 * Turns each status update of a send-message request into changes on ChatFragment's chat list and
 * state. LOADING runs first and puts an optional timestamp, the user's message and usually a
 * typing indicator at the end of the list. SUCCESS then builds one message per reply text and
 * posts each one with a delay, or, for hidden messages, removes the indicator and shows reply
 * options at once. Error statuses undo the message, and RETRY sends it again. Most end states
 * clear `sendMessageInProgress`, and `lastMessageSymbol` carries the reply symbol from one
 * response to the next.
 */
package com.dravera.ui.chat

import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.api.response.TextRepliesResponse
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Message
import com.dravera.core.model.MessageFeedback
import com.dravera.core.model.TypingIndicatorMessage
import com.dravera.ui.util.TimestampUtils
import com.dravera.ui.util.ViewUtils

/**
 * `message` is the user's outgoing message. `isByeMessage` skips the typing indicator in LOADING,
 * and SUCCESS then handles hidden replies differently. `typingIndicatorStartTimeMillis` is the
 * base for the per-text posting delays.
 */
internal class ChatFragmentSendMessageCallback(
    private val chatFragment: ChatFragment,
    private val message: Message,
    private val fromPushNotification: Boolean,
    private val isByeMessage: Boolean,
    private val typingIndicatorStartTimeMillis: Long,
) : (Resource<NewMessageResponse>) -> Unit {

        /**
         * Called once for each status the request reports, normally LOADING first and then one end
         * status.
         */
        override fun invoke(resource: Resource<NewMessageResponse>) {
            when (resource.status) {
                Status.SUCCESS -> {
                    // When data is null, all reply handling is skipped, but the listener below is
                    // still called with a null card type.
                    resource.data?.also { response ->
                        val metaAttributes = response.metaAttributes
                        // Meta attributes are handed to the fragment before the survey check, so
                        // they apply on both branches.
                        metaAttributes?.also { chatFragment.processMetaAttributes(it) }

                        // A missing survey attribute becomes "", which sends the response down the
                        // normal text path.
                        val surveyType = metaAttributes?.surveyAttributes?.surveyType ?: ""

                        // A visual survey response skips all text and reply handling below.
                        if (surveyType == "visual") {
                            chatFragment.startVisualSurvey(response)
                        } else {
                            // Any non-visual response closes a running visual survey. Completion
                            // is logged only when the user's payload was not the cancel marker, so
                            // cancelling is not counted as finishing.
                            if (chatFragment.isVisualSurveyInProgress) {
                                if (message.payload != "MOBILE_SURVEY_CANCELLED") {
                                    AnalyticsManager.getInstance(chatFragment.requireActivity())
                                        .logEvent("visual_survey_completed",
                                            hashMapOf("dismiss_type" to "last_question_complete"))
                                }
                                chatFragment.closeVisualSurvey()
                            }

                            val textRepliesResponseList: Array<String> = response.response.text

                            if (textRepliesResponseList.isNotEmpty()) {
                                val hasSelect = response.response.select != null
                                // Only an explicit `true` asks for feedback; null meta attributes
                                // or a null flag count as false.
                                val hasFeedback = metaAttributes?.message_feedback == true

                                // The plain replies are appended to the select's own reply list,
                                // so the select offers both sets; with no select this does
                                // nothing. Every message built below shares this one select
                                // object.
                                response.response.select?.replies?.addAll(response.response.replies)

                                var replyText = ""

                                // Texts are joined only when feedback is asked for. For example,
                                // ["Hi", "Ready?"] builds "Hi", then "Hi|Ready?".
                                textRepliesResponseList.forEachIndexed { i, text ->
                                    if (hasFeedback) {
                                        val delimiter = if (i > 0) "|" else ""
                                        replyText = replyText.plus(delimiter).plus(text)
                                    }

                                    // Only the last text gets feedback, and it carries all the
                                    // texts joined. For example, with ["a","b","c"] only i == 2
                                    // gets feedback, with the text "a|b|c".
                                    val messageFeedback = if(hasFeedback && i == textRepliesResponseList.size - 1) {
                                        MessageFeedback().apply {
                                            userReplyText = message.text
                                            // Read here, before the update further down, so this
                                            // holds the symbol of the previous response.
                                            previousPritafenSymbol = chatFragment.lastMessageSymbol
                                            pritafenReplySymbol = response.symbol
                                            pritafenReplyText = replyText
                                        }
                                    } else {
                                        null
                                    }

                                    // Each text is looked up on its own against the response's
                                    // descriptions, emojis and transcripts.
                                    val contentDescription = MessageFactory.getMessageContentDescription(
                                        text,
                                        response.response.descriptions,
                                        response.response.emojis
                                    )

                                    val transcript = MessageFactory.getTranscript(text, response.response.transcripts)

                                    val newMessage = Message(
                                        text = text,
                                        symbol = response.symbol,
                                        messageFeedback = messageFeedback,
                                        surveyAttributes = response.metaAttributes?.surveyAttributes,
                                        userMessageId = response.userMessageId,
                                        pritafenMessageId = response.pritafenMessageId,
                                        showKeyboard = response.metaAttributes?.show_keyboard,
                                        select = response.response.select,
                                        contentDescription = contentDescription,
                                        videoTranscript = transcript,
                                        crdType = response.response.crdType,
                                    )

                                    // The typed message decides whether the text is hidden and
                                    // what the keyboard flag becomes.
                                    val typedMessage = MessageFactory.asTypedMessage(newMessage)

                                    // A hidden text shows no bubble. A bye send added no typing
                                    // indicator in LOADING, so the current last message only gets
                                    // the keyboard flag. Otherwise the last message, the
                                    // indicator, is removed.
                                    if (typedMessage.hidden) {
                                        if (isByeMessage) {
                                            chatFragment.chatMessages.last().showKeyboard = typedMessage.showKeyboard
                                        } else {
                                            chatFragment.removeLastMessage()
                                        }

                                        // With no replies, the chat is cached with an empty reply
                                        // list and the text input is shown instead.
                                        if (response.response.replies.isNotEmpty()) {
                                            chatFragment.addReplies(
                                                    response.response.replies.asList(),
                                                    response.pritafenMessageId,
                                                    typedMessage.showKeyboard,
                                                    response.response.emojis
                                            )
                                        } else {
                                            chatFragment.cacheMessages()
                                            chatFragment.cacheReplies(emptyList())
                                            chatFragment.showTextInput()
                                        }

                                        // The hidden path ends the send here; the delayed path
                                        // below does not clear the flag at this point.
                                        chatFragment.sendMessageInProgress = false

                                    } else {

                                        // Delay the retrieving of chat messages while the typing indicator is visible
                                        val delay = ViewUtils.calculateMessageDelay(typingIndicatorStartTimeMillis, i)

                                        // SendMessageHandler waits again before showing the text,
                                        // so it shows about 2×delay after this runs. The delay is
                                        // computed from `i`, which keeps the texts in order.
                                        chatFragment.chatRecyclerView.postDelayed(
                                            SendMessageRunnable(i, textRepliesResponseList, hasSelect, chatFragment,
                                                typingIndicatorStartTimeMillis, typedMessage, text, response, response.response),
                                            delay)
                                    }
                                }
                            } else {
                                // No texts: the typing indicator goes and the send ends, as on the
                                // hidden path.
                                if (!isByeMessage) {
                                    // A bye send has no typing indicator to remove.
                                    chatFragment.removeLastMessage()
                                }
                                // There is no typed message on this path, so the raw
                                // `show_keyboard` meta value is passed on.
                                chatFragment.addReplies(
                                        response.response.replies.asList(),
                                        response.pritafenMessageId,
                                        metaAttributes?.show_keyboard,
                                        response.response.emojis
                                )
                                chatFragment.sendMessageInProgress = false
                            }
                        }

                        // Runs for visual surveys too, so the next feedback's
                        // `previousPritafenSymbol` is this response's symbol.
                        chatFragment.lastMessageSymbol = response.symbol

                        // The analytics event is sent only when the fragment has turned on
                        // `logSendMessage`.
                        if (chatFragment.logSendMessage) {
                            chatFragment.analyticsManager.logEvent(
                                    "send_message",
                                    hashMapOf(
                                            "pritafen_message_id" to response.pritafenMessageId,
                                            "user_message_id" to response.userMessageId
                                    )
                            )
                        }
                    }

                    // Called for every SUCCESS, even for a visual survey or null data.
                    chatFragment.messageListener?.onMessageReceived(resource.data?.response?.crdType)
                }

                Status.LOADING -> {
                    // The result is null when no timestamp entry is produced, and every
                    // add-or-replace choice below depends on that.
                    val timestampMessage = TimestampUtils.getTimestampMessage(chatFragment.chatMessages, message, chatFragment.requireContext())

                    timestampMessage?.also { newTimestampMessage ->
                        if (chatFragment.isCacheEmpty || chatFragment.isInputEditTextVisible) {
                            chatFragment.addMessage(newTimestampMessage)
                        } else {
                            chatFragment.replaceMessage(newTimestampMessage)
                        }
                    }

                    // On the first send into an empty cache, only the indicator is added, not the
                    // user's message. Clearing the flag sends later calls to the branches below.
                    if (chatFragment.isCacheEmpty) {
                        chatFragment.addMessage(TypingIndicatorMessage())
                        chatFragment.scrollChatToLastMessage()
                        chatFragment.isCacheEmpty = false

                    } else if (message.select != null) {
                        chatFragment.addMessage(TypingIndicatorMessage())
                        chatFragment.scrollChatToLastMessage()

                    } else if (!message.hidden) {
                        // With an empty chat list, nothing is added for a visible message.
                        if (chatFragment.chatMessages.isNotEmpty()) {
                            if (chatFragment.isInputEditTextVisible) {
                                chatFragment.hideTextInput()

                                // When a timestamp was just added, it is now the last item, so the
                                // message is appended rather than replacing it. With no timestamp,
                                // the message replaces the last item.
                                if (chatFragment.isReplyAndTextMessage) {
                                    if (timestampMessage != null) {
                                        chatFragment.addMessage(message)
                                    } else {
                                        chatFragment.replaceMessage(message)
                                    }
                                } else {
                                    chatFragment.addMessage(message)
                                }
                            } else {
                                // A send that starts from a push notification is always appended
                                // and never replaces anything.
                                if (fromPushNotification) {
                                    chatFragment.addMessage(message)
                                } else {
                                    if (timestampMessage != null) {
                                        chatFragment.addMessage(message)
                                    } else {
                                        chatFragment.replaceMessage(message)
                                    }
                                }
                            }

                            // Bye sends get no indicator, which is why SUCCESS does not remove a
                            // last message for them.
                            if (!isByeMessage) {
                                chatFragment.addMessage(TypingIndicatorMessage())
                            }
                            chatFragment.scrollChatToLastMessage()
                        }
                    } else {
                        // A hidden user message adds no bubble, only the indicator, using the same
                        // add-or-replace rule.
                        if (chatFragment.isInputEditTextVisible) {
                            chatFragment.hideTextInput()
                            if (chatFragment.isReplyAndTextMessage) {
                                chatFragment.replaceMessage(TypingIndicatorMessage())
                            } else {
                                chatFragment.addMessage(TypingIndicatorMessage())
                            }
                        } else {
                            if (timestampMessage != null) {
                                chatFragment.addMessage(TypingIndicatorMessage())
                            }  else {
                                chatFragment.replaceMessage(TypingIndicatorMessage())
                            }
                        }
                        chatFragment.scrollChatToLastMessage()
                    }
                }

                Status.INTERNET_ERROR -> {
                    // The error is shown, and the optimistic message is undone so the list matches
                    // what the server got.
                    chatFragment.showInternetConnectionError()
                    chatFragment.undoMessage()
                    chatFragment.sendMessageInProgress = false
                }
                Status.RETRY -> {
                    // The flag is cleared before the same message is sent again with the same
                    // push-notification flag.
                    chatFragment.sendMessageInProgress = false
                    chatFragment.sendMessage(message, fromPushNotification)
                }
                else -> {
                    // Any other status is treated as a send failure with a server-given title and
                    // message.
                    chatFragment.showSendMessageError(resource.errorMessage, resource.errorTitle)
                    chatFragment.undoMessage()
                    chatFragment.sendMessageInProgress = false
                }
            }
        }
    }
