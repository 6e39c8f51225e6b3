/*
 * Argument keys written by `newInstance` and read during view setup.
 */
@file:JvmName("FullscreenImageFragmentKt")

package com.dravera.ui.chat

const val IMAGE_URL_ARG_KEY = "image_url_arg_key"

const val IMAGE_CONTENT_DESC = "image_content_desc"
