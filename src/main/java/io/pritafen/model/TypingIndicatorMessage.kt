package io.pritafen.model

import java.util.Calendar

/**
 * Stamped with the current time when constructed, with empty text and static replies.
 */
class TypingIndicatorMessage : Message(Calendar.getInstance().timeInMillis, "", dynamicReplies = false)
