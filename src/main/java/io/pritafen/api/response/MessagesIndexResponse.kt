/*
 * Holds a non-null list of Message objects and no other fields.
 */
package io.pritafen.api.response

import io.pritafen.model.Message

class MessagesIndexResponse(
         val messages: List<Message>
)
