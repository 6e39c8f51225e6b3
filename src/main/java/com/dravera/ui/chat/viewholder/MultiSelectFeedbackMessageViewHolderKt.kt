/*
 * Tag prefixes used to find each feedback item's views by payload.
 */
@file:JvmName("MultiSelectFeedbackMessageViewHolderKt")

package com.dravera.ui.chat.viewholder

const val CHECKBOX_PREFIX_TAG = "checkbox-tag-"

const val TEXTVIEW_PREFIX_TAG = "textview-tag-"
