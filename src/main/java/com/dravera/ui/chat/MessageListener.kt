/*
 * Callback that receives the crdType of a received message.
 */
package com.dravera.ui.chat

interface MessageListener {
    fun onMessageReceived(crdType: String?)
}
