package com.dravera.core.model

import java.util.Calendar

/**
 * Stamped with the current time when constructed, with empty text.
 */
class TypingIndicatorMessage : Message(Calendar.getInstance().timeInMillis, "")
