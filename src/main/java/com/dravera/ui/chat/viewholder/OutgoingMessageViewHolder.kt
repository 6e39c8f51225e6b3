/*
 * Shows an outgoing message's text, sized larger when the message is only emoji, and sends long
 * presses to analytics and to the actions listener. It also sets a Talkback description made from
 * the send time and the message's description or text. It moves accessibility focus to a message
 * created less than TIMESTAMP_DIFF_THRESHOLD milliseconds ago.
 */
package com.dravera.ui.chat.viewholder

import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Message
import com.dravera.core.util.TimeUtils
import com.dravera.ui.R
import com.dravera.ui.chat.listener.MessageActionsListener

import java.util.Calendar

/**
 * Milliseconds, compared with the message's age in bind.
 */
private const val TIMESTAMP_DIFF_THRESHOLD = 3000

/**
 * [RecyclerView.ViewHolder] for an outgoing chat message.
 */
class OutgoingMessageViewHolder(
    val view: View, private val messageActionsListener: MessageActionsListener,
) : RecyclerView.ViewHolder(view) {
    private val messageText: TextView = view.findViewById(R.id.message_text)

    fun bind(message: Message) {
        val context = view.context
        messageText.text = message.text
        if (message.isOnlyEmoji)
            // Both branches set a pixel size from a dimension, so a recycled holder never keeps
            // the emoji size.
            messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chat_message_all_emoji_text_size)
            )
        else
            messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chat_message_text_size)
            )
        messageText.setOnLongClickListener {
            AnalyticsManager.getInstance(context).logEvent("chat_long_press")
            messageActionsListener.messageLongClicked(message)
            // Returning true consumes the long press.
            true
        }

        // Add accessibility content description message for Talkback users
        messageText.contentDescription = messageText.context.getString(
            R.string.your_message,
            TimeUtils.getDate(message.createdAt, "h:mm a"),
            message.contentDescription ?: message.text
        )

        val currentTimestamp = Calendar.getInstance().timeInMillis
        // Example: a message created 1200 ms ago is under 3000 and gets focus; an older message
        // loaded from history does not.
        if (currentTimestamp - message.createdAt < TIMESTAMP_DIFF_THRESHOLD) {
            // Make sure that the accessibility focus is on latest outgoing message
            messageText.postDelayed({
                messageText.requestFocus()
                messageText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }, 500)
        }
    }
}
