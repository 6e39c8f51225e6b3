/*
 * Holds the failure limit that sendMessage checks before reporting an error.
 */
@file:JvmName("ChatViewModelKt")

package com.dravera.ui.viewmodel

const val NEW_MESSAGE_ERROR_RETRY = 1
