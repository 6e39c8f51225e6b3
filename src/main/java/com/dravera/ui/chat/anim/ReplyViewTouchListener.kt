/*
 * Callback contract invoked with the touched reply view and the reply it shows.
 */
package com.dravera.ui.chat.anim

import android.widget.TextView
import com.dravera.core.model.Reply

interface ReplyViewTouchListener {
    fun didTouchReplyView(replyView: TextView, reply: Reply)
}
