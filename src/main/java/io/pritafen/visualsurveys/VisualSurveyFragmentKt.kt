/*
 * Bundle keys shared by the survey fragment. The first three name the fragment-result channel and
 * its message and payload fields; the rest name entries in the fragment's arguments.
 */
@file:JvmName("VisualSurveyFragmentKt")

package io.pritafen.visualsurveys

const val VS_MESSAGE_KEY = "vs_message_key"

const val VS_PAYLOAD_KEY = "vs_payload_key"

const val VS_LISTENER_KEY = "vs_listener_key"

const val VS_NUM_ITEMS_ARG_KEY = "vs_num_items_arg_key"

const val VS_ITEM_POSITION_ARG_KEY = "vs_item_position_arg_key"

const val VS_IS_CANCELABLE_ARG_KEY = "vs_is_cancelable_arg_key"

const val VS_MESSAGE_TEXT_ARG_KEY = "vs_message_text_arg_key"

const val VS_REPLIES_TITLE_ARG_KEY = "vs_replies_title_arg_key"

const val VS_REPLIES_PAYLOAD_ARG_KEY = "vs_replies_payload_arg_key"
