package com.dravera.core.api.response

import com.dravera.core.model.FeedbackSelectMessage
import com.dravera.core.model.Reply

/** Text and reply options of a message received from the API. */
class TextRepliesResponse(
  val text: Array<String>,
  val replies: Array<Reply>,
  val select: FeedbackSelectMessage?,
  val descriptions: Map<String, String>?,
  val transcripts: Map<String, String>?,
  val emojis: Map<String, String>?,
  val crdType: String?
)
