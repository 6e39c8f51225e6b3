/*
 * Bundles a TextRepliesResponse with a symbol, optional MetaAttributes and the ids of both
 * messages.
 */
package io.pritafen.api.response

import io.pritafen.model.MetaAttributes

class NewMessageResponse(
        val response: TextRepliesResponse,
        val symbol: String,
        val metaAttributes: MetaAttributes?,
        val pritafenMessageId: String,
        val userMessageId: String
)
