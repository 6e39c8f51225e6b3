package com.dravera.core.api.response

import com.dravera.core.model.MetaAttributes

/** Reply to a sent message, with the ids of the bot's and the user's message. */
class NewMessageResponse(
  val response: TextRepliesResponse,
  val symbol: String,
  val metaAttributes: MetaAttributes?,
  val pritafenMessageId: String,
  val userMessageId: String
)
