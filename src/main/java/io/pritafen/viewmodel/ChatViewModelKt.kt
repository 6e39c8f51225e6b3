/*
 * Holds the retry limit used by ChatViewModel.sendMessage.
 */
@file:JvmName("ChatViewModelKt")

package io.pritafen.viewmodel

const val NEW_MESSAGE_ERROR_RETRY: Int = 2 // retry 2 times
