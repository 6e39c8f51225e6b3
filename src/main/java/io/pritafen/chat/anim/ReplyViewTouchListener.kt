package io.pritafen.chat.anim

import android.widget.TextView

import com.dravera.core.model.Reply

/**
 * Listens to touch on a [Reply]'s [TextView], e.g. when the user
 * touches on a reply button from the chat.
 */
interface ReplyViewTouchListener {
    /**
     * Receives both the touched view and the reply it shows.
     */
    fun didTouchReplyView(replyView: TextView, reply: Reply)
}
