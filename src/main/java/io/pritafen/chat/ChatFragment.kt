package io.pritafen.chat

/**
 * Declared as a Long (1500L) so it passes where a Long is expected.
 */
const val NEW_MESSAGE_DELAY = 1500L
