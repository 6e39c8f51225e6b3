/*
 * Holds one chat entry; every field has a default and only payload is nullable.
 */
package com.dravera.ui.chat.listener

data class ChatInput(val message: String = "",
                     val payload: String? = null,
                     val symbol: String = "",
                     val messageId: String = "") {

}
