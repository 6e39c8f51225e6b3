/*
 * Message subclass built with the current time in milliseconds at construction.
 */
package com.dravera.core.model

import java.util.Calendar

class BottomMarginMessage : Message(Calendar.getInstance().timeInMillis,"",false)
