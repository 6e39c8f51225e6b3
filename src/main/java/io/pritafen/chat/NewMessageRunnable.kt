/*
 * Wraps a call to onNewMessage with fixed arguments as a Runnable so it can be posted or
 * scheduled; run passes the stored values through unchanged.
 */
package io.pritafen.chat

import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.model.Message

class NewMessageRunnable(private val index: Int,
                         private val fragment: ChatFragment,
                         private val message: Message,
                         private val texts: Array<String>,
                         private val response: NewMessageResponse) : Runnable {

    override fun run() {
        onNewMessage(index, fragment, message, texts, response)
    }

}
