package com.dravera.core.api.response

import com.dravera.core.model.Message

/** Model class for decoding messages arrays from the API. */
class MessagesIndexResponse(val messages: List<Message>)
