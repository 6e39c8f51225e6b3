/*
 * Declares three file-private constants, including the "visual" survey type string.
 */
@file:JvmName("ChatFragmentKt")

package com.dravera.ui.chat

private const val BG_TRANSITION_THRESHOLD = 0.8f

private const val FRAGMENT_BG_GREY_TRANSITION_TIME = 400

private const val VISUAL_SURVEY = "visual"
