/*
 * Binds the user's own chat message: text, emoji-aware text size, a long-press handler that logs
 * and opens message actions, and an accessibility description with the sent time. A message
 * created within the last few seconds also takes accessibility focus after a short delay.
 */
package io.pritafen.chat.viewholder

import android.util.TypedValue
import android.view.accessibility.AccessibilityEvent

import androidx.recyclerview.widget.RecyclerView

import com.pritafen.R
import com.pritafen.databinding.ChatItemOutgoingMessageBinding
import com.dravera.core.model.Message
import com.dravera.core.util.TimeUtils

import io.pritafen.chat.listener.MessageActionsListener
import io.pritafen.manager.AnalyticsManager

import java.util.Calendar

/**
 * Messages newer than this are treated as just sent.
 */
private const val TIMESTAMP_DIFF_THRESHOLD = 3000 // in milliseconds

class OutgoingMessageViewHolder(
    val binding: ChatItemOutgoingMessageBinding,
    private val messageActionsListener: MessageActionsListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(message: Message) {
        val context = binding.root.context
        binding.messageText.text = message.text

        if (message.isOnlyEmoji) {
            binding.messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chat_message_all_emoji_text_size)
            )
        } else {
            binding.messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chat_message_text_size)
            )
        }

        binding.messageText.setOnLongClickListener { view ->
            AnalyticsManager.getInstance(context)
                .logEvent("chat_long_press")
            messageActionsListener.messageLongClicked(message)
            // Returning true consumes the long press.
            true
        }
        binding.messageText.contentDescription = binding.messageText.context.getString(
            R.string.your_message,
            TimeUtils.getDate(message.createdAt, "h:mm a"),
            message.text
        )
        // For example, a message created 1200 ms ago passes (1200 < 3000) and gets focus 500 ms
        // later; older messages rebound while scrolling do not.
        if (Calendar.getInstance().timeInMillis - message.createdAt < TIMESTAMP_DIFF_THRESHOLD) {
            binding.messageText.postDelayed({
                binding.messageText.requestFocus()
                binding.messageText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }, 500)
        }
        binding.executePendingBindings()
    }
}
