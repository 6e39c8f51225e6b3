/*
 * Renders the chat rows. getItemViewType maps each row's Message subclass to a view type id,
 * onCreateViewHolder builds the matching holder and hands it the listeners it takes, and
 * onBindViewHolder passes the row at that position to it. The list belongs to the caller, which
 * must notify the adapter after each change. Plain messages are split into outgoing and incoming
 * by their outgoing flag, and YouTube rows get a height computed from the screen width.
 */
package io.pritafen.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pritafen.R
import com.pritafen.databinding.ChatItemImageMessageBinding
import com.pritafen.databinding.ChatItemMoodGraphMessageBinding
import com.pritafen.databinding.ChatItemOutgoingMessageBinding
import com.pritafen.databinding.ChatItemYoutubeMessageBinding
import com.dravera.core.model.BottomMarginMessage
import com.dravera.core.model.ImageMessage
import com.dravera.core.model.Message
import com.dravera.core.model.MoodGraphMessage
import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.TimestampMessage
import com.dravera.core.model.TypingIndicatorMessage
import com.dravera.core.model.YoutubeMessage
import io.pritafen.chat.listener.ChatInputListener
import io.pritafen.chat.listener.MessageActionsListener
import io.pritafen.chat.viewholder.BottomMarginMessageViewHolder
import io.pritafen.chat.viewholder.ImageMessageViewHolder
import io.pritafen.chat.viewholder.IncomingMessageViewHolder
import io.pritafen.chat.viewholder.MoodGraphMessageViewHolder
import io.pritafen.chat.viewholder.OutgoingMessageViewHolder
import io.pritafen.chat.viewholder.RepliesMessageViewHolder
import io.pritafen.chat.viewholder.TimestampMessageViewHolder
import io.pritafen.chat.viewholder.TypingIndicatorViewHolder
import io.pritafen.chat.viewholder.YoutubeMessageViewHolder
import io.pritafen.util.DeviceUtils

/**
 * messageList is the same list object the fragment changes; this class only reads it, and the
 * caller's notify calls keep positions valid.
 */
class ChatListAdapter(private val fragment: Fragment,
                      private val chatInputListener: ChatInputListener,
                      private val messageActionsListener: MessageActionsListener,
                      private val messageList: List<Message>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Used only as view type ids between getItemViewType and onCreateViewHolder; type 1 and
         * any unknown value both build an incoming holder through the else branch.
         */
        const val CHAT_ITEM_TYPE_INCOMING_MESSAGE   = 1
        const val CHAT_ITEM_TYPE_OUTGOING_MESSAGE   = 2
        const val CHAT_ITEM_TYPE_TYPING_INDICATOR   = 3
        const val CHAT_ITEM_TYPE_YOUTUBE_MESSAGE    = 4
        const val CHAT_ITEM_TYPE_IMAGE_MESSAGE      = 5
        const val CHAT_ITEM_TYPE_MOOD_GRAPH_MESSAGE = 6
        const val CHAT_ITEM_TYPE_REPLIES_MESSAGE    = 7
        const val CHAT_ITEM_TYPE_BOTTOM_MARGIN      = 8
        const val CHAT_ITEM_TYPE_TIMESTAMP_MESSAGE  = 9

    }


    /**
     * Subclasses are matched first; only a row that is none of these classes falls back on its
     * outgoing flag.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messageList[position]
        return when (message) {
            is TypingIndicatorMessage -> CHAT_ITEM_TYPE_TYPING_INDICATOR
            is YoutubeMessage -> CHAT_ITEM_TYPE_YOUTUBE_MESSAGE
            is MoodGraphMessage -> CHAT_ITEM_TYPE_MOOD_GRAPH_MESSAGE
            is ImageMessage -> CHAT_ITEM_TYPE_IMAGE_MESSAGE
            is RepliesMessage -> CHAT_ITEM_TYPE_REPLIES_MESSAGE
            is BottomMarginMessage -> CHAT_ITEM_TYPE_BOTTOM_MARGIN
            is TimestampMessage -> CHAT_ITEM_TYPE_TIMESTAMP_MESSAGE
            else -> {
                if (message.outgoing) CHAT_ITEM_TYPE_OUTGOING_MESSAGE else CHAT_ITEM_TYPE_INCOMING_MESSAGE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {

            CHAT_ITEM_TYPE_OUTGOING_MESSAGE -> {
                // The binding-based types are inflated without the parent, unlike the layout-based
                // ones, so their root's layout_ attributes are not applied.
                val binding = ChatItemOutgoingMessageBinding.inflate(layoutInflater)
                OutgoingMessageViewHolder(binding, messageActionsListener)
            }

            CHAT_ITEM_TYPE_YOUTUBE_MESSAGE -> {
                val binding = ChatItemYoutubeMessageBinding.inflate(layoutInflater)
                // clipToOutline clips the web view's drawing to the view's outline, as is done for
                // the graph's image view below.
                binding.webView.clipToOutline = true
                val activity = fragment.requireActivity()

                // calculate the default webview height, for a 16:9 aspect ratio.
                val height = ((DeviceUtils.screenWidth(activity) -
                        (fragment.resources.getDimension(R.dimen.margin_large) * 2)) * 0.5625)
                        .toInt()
                // Worked height: a screen width of 1080 and margin_large of 24 give (1080 − 48) ×
                // 0.5625 = 580.5, truncated to 580.
                YoutubeMessageViewHolder(binding, height, messageActionsListener)

            }

            CHAT_ITEM_TYPE_MOOD_GRAPH_MESSAGE -> {
                val binding = ChatItemMoodGraphMessageBinding.inflate(layoutInflater)
                binding.imageView.clipToOutline = true
                MoodGraphMessageViewHolder(binding)
            }

            CHAT_ITEM_TYPE_REPLIES_MESSAGE -> {
                val view = layoutInflater.inflate(R.layout.chat_item_replies, parent, false)
                // Replies rows get chatInputListener, so a tapped reply reaches the fragment's
                // onEnteredChatInput.
                RepliesMessageViewHolder(view, chatInputListener)
            }

            CHAT_ITEM_TYPE_IMAGE_MESSAGE -> {
                val binding = ChatItemImageMessageBinding.inflate(layoutInflater)
                ImageMessageViewHolder(binding, messageActionsListener)
            }

            CHAT_ITEM_TYPE_TYPING_INDICATOR -> {
                val view = layoutInflater.inflate(R.layout.chat_item_typing_indicator, parent, false)
                TypingIndicatorViewHolder(view)
            }

            CHAT_ITEM_TYPE_BOTTOM_MARGIN -> {
                val view = layoutInflater.inflate(R.layout.chat_item_bottom_margin, parent, false)
                BottomMarginMessageViewHolder(view)
            }

            CHAT_ITEM_TYPE_TIMESTAMP_MESSAGE -> {
                val view = layoutInflater.inflate(R.layout.chat_timestamp_message, parent, false)
                TimestampMessageViewHolder(view)
            }

            else -> {
                val view = layoutInflater.inflate(R.layout.chat_item_incoming_message, parent, false)
                IncomingMessageViewHolder(view, messageActionsListener)
            }
        }
    }

    /**
     * Typing indicator and spacer holders get no bind call; each cast relies on getItemViewType
     * having picked the holder from the same row's class.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val message = messageList[position]
        when (viewHolder) {
            is OutgoingMessageViewHolder    -> viewHolder.bind(message)
            is IncomingMessageViewHolder    -> viewHolder.bind(message)
            is YoutubeMessageViewHolder     -> viewHolder.bind(message as YoutubeMessage)
            is MoodGraphMessageViewHolder   -> viewHolder.bind(message as MoodGraphMessage, fragment)
            is ImageMessageViewHolder       -> viewHolder.bind(message as ImageMessage, fragment)
            is RepliesMessageViewHolder     -> viewHolder.bind(message as RepliesMessage)
            is TimestampMessageViewHolder   -> viewHolder.bind(message as TimestampMessage)
        }
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

}
