/*
 * Pairs an array of text strings with an array of Reply objects.
 */
package io.pritafen.api.response

import io.pritafen.model.Reply

class TextRepliesResponse(
        val text: Array<String>,
        val replies: Array<Reply>
)
