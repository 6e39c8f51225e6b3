/*
 * Feeds a chat RecyclerView from a list of Message objects, giving each kind of message its own
 * layout and view holder. getItemViewType maps the message at a position to one of the integer
 * codes in the companion object. onCreateViewHolder turns that code into an inflated layout and a
 * holder wired to the matching listener. onBindViewHolder then pushes the same message into that
 * holder, casting it to the subtype the holder expects, so the three steps must agree for every
 * position. Both video holders share a player height computed from the screen width and the
 * fragment's margin resource.
 */
package com.dravera.ui.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.model.BottomMarginMessage
import com.dravera.core.model.ImageMessage
import com.dravera.core.model.Message
import com.dravera.core.model.MoodGraphMessage
import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.TimestampMessage
import com.dravera.core.model.TypingIndicatorMessage
import com.dravera.core.model.VideoMessage
import com.dravera.ui.R
import com.dravera.ui.chat.listener.ChatInputListener
import com.dravera.ui.chat.listener.FeedbackMessageListener
import com.dravera.ui.chat.listener.MessageActionsListener
import com.dravera.ui.chat.viewholder.BottomMarginMessageViewHolder
import com.dravera.ui.chat.viewholder.ImageMessageViewHolder
import com.dravera.ui.chat.viewholder.IncomingMessageViewHolder
import com.dravera.ui.chat.viewholder.MoodGraphMessageViewHolder
import com.dravera.ui.chat.viewholder.MultiSelectFeedbackMessageViewHolder
import com.dravera.ui.chat.viewholder.OutgoingMessageViewHolder
import com.dravera.ui.chat.viewholder.RepliesMessageViewHolder
import com.dravera.ui.chat.viewholder.TimestampMessageViewHolder
import com.dravera.ui.chat.viewholder.TypingIndicatorViewHolder
import com.dravera.ui.chat.viewholder.UnsupportedVideoMessageViewHolder
import com.dravera.ui.chat.viewholder.VideoMessageViewHolder
import com.dravera.ui.util.DeviceUtils

/**
 * Holds the message list by reference and only reads it, so whoever changes that list must notify
 * the adapter, or getItemCount and the bound positions will disagree with the screen. The fragment
 * supplies resources, the activity for the screen width, and is passed to the image and mood-graph
 * holders when binding.
 */
class ChatListAdapter(
    private val fragment: Fragment,
    private val chatInputListener: ChatInputListener,
    private val messageActionsListener: MessageActionsListener,
    private val feedbackMessageListener: FeedbackMessageListener,
    private val messageList: List<Message>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; each must
     * stay distinct, since RecyclerView pools and recycles holders by this number.
     */
    companion object {
        const val CHAT_ITEM_TYPE_INCOMING_MESSAGE = 1
        const val CHAT_ITEM_TYPE_OUTGOING_MESSAGE = 2
        const val CHAT_ITEM_TYPE_TYPING_INDICATOR = 3
        const val CHAT_ITEM_TYPE_VIDEO_MESSAGE = 4
        const val CHAT_ITEM_TYPE_IMAGE_MESSAGE = 5
        const val CHAT_ITEM_TYPE_MOOD_GRAPH_MESSAGE = 6
        const val CHAT_ITEM_TYPE_REPLIES_MESSAGE = 7
        const val CHAT_ITEM_TYPE_BOTTOM_MARGIN = 8
        const val CHAT_ITEM_TYPE_TIMESTAMP_MESSAGE = 9
        const val CHAT_ITEM_MULTI_SELECT_FEEDBACK_MESSAGE = 10
        const val CHAT_ITEM_TYPE_VIDEO_NOT_SUPPORTED_MESSAGE = 11
    }

    /**
     * Specific message subtypes are checked first, and only a message matching none of them
     * reaches the else branch, where its own fields decide its type.
     */
    override fun getItemViewType(position: Int) =
        when (val message = messageList[position]) {
            is TypingIndicatorMessage -> CHAT_ITEM_TYPE_TYPING_INDICATOR
            is VideoMessage -> {
                // A video gets a player only when it is a YouTube video or self-hosted; any other
                // source gets the unsupported layout, which still reserves the same player height.
                if (message.isYouTubeVideo() || message.isSelfHostedVideo) {
                    CHAT_ITEM_TYPE_VIDEO_MESSAGE
                } else {
                    CHAT_ITEM_TYPE_VIDEO_NOT_SUPPORTED_MESSAGE
                }
            }
            is MoodGraphMessage -> CHAT_ITEM_TYPE_MOOD_GRAPH_MESSAGE
            is ImageMessage -> CHAT_ITEM_TYPE_IMAGE_MESSAGE
            is RepliesMessage -> CHAT_ITEM_TYPE_REPLIES_MESSAGE
            is BottomMarginMessage -> CHAT_ITEM_TYPE_BOTTOM_MARGIN
            is TimestampMessage -> {
                CHAT_ITEM_TYPE_TIMESTAMP_MESSAGE
            }
            else -> if (message.select != null) {
                // A non-null select wins over direction, so an outgoing message carrying select
                // options is still shown as multi-select feedback; only when select is null does
                // outgoing choose between the two bubbles.
                CHAT_ITEM_MULTI_SELECT_FEEDBACK_MESSAGE
            } else if (message.outgoing) {
                CHAT_ITEM_TYPE_OUTGOING_MESSAGE
            } else {
                CHAT_ITEM_TYPE_INCOMING_MESSAGE
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The else branch catches CHAT_ITEM_TYPE_INCOMING_MESSAGE and any code not listed, so an
        // unlisted code also produces an incoming bubble.
        return when (viewType) {
            CHAT_ITEM_TYPE_OUTGOING_MESSAGE -> {
                // Inflating with attachToRoot false lets RecyclerView add the view itself while
                // the parent's layout params still apply.
                val view = inflater.inflate(R.layout.chat_item_outgoing_message, parent, false)
                OutgoingMessageViewHolder(view, messageActionsListener)
            }
            CHAT_ITEM_TYPE_TYPING_INDICATOR -> {
                val view = inflater.inflate(R.layout.chat_item_typing_indicator, parent, false)
                TypingIndicatorViewHolder(view)
            }
            CHAT_ITEM_TYPE_VIDEO_MESSAGE -> {
                val view = inflater.inflate(R.layout.chat_item_video_message, parent, false)
                // Computed at each holder creation, so it reads the current screen width;
                // requireActivity inside it throws if the fragment is detached at that moment.
                val playerHeight = getVideoHeight()
                VideoMessageViewHolder(view, playerHeight, messageActionsListener)
            }
            CHAT_ITEM_TYPE_IMAGE_MESSAGE -> {
                val view = inflater.inflate(R.layout.chat_item_image_message, parent, false)
                ImageMessageViewHolder(view, messageActionsListener)
            }
            CHAT_ITEM_TYPE_MOOD_GRAPH_MESSAGE -> {
                val view = inflater.inflate(R.layout.chat_item_mood_graph_message, parent, false)
                MoodGraphMessageViewHolder(view)
            }
            CHAT_ITEM_TYPE_REPLIES_MESSAGE -> {
                val view = inflater.inflate(R.layout.chat_item_replies, parent, false)
                RepliesMessageViewHolder(view, chatInputListener)
            }
            CHAT_ITEM_TYPE_BOTTOM_MARGIN -> {
                val view = inflater.inflate(R.layout.chat_item_bottom_margin, parent, false)
                BottomMarginMessageViewHolder(view)
            }
            CHAT_ITEM_TYPE_TIMESTAMP_MESSAGE -> {
                val view = inflater.inflate(R.layout.chat_item_timestamp_message, parent, false)
                TimestampMessageViewHolder(view)
            }
            CHAT_ITEM_MULTI_SELECT_FEEDBACK_MESSAGE -> {
                val view = inflater.inflate(R.layout.chat_item_multi_select_feedback_message, parent, false)
                MultiSelectFeedbackMessageViewHolder(view, feedbackMessageListener)
            }
            CHAT_ITEM_TYPE_VIDEO_NOT_SUPPORTED_MESSAGE -> {
                val view = inflater.inflate(R.layout.chat_item_unsupported_video_message, parent, false)
                val playerHeight = getVideoHeight()
                UnsupportedVideoMessageViewHolder(view, playerHeight)
            }
            else -> {
                val view = inflater.inflate(R.layout.chat_item_incoming_message, parent, false)
                IncomingMessageViewHolder(view, messageActionsListener)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Reads the same position getItemViewType used; if the message there changed type without
        // a notify call, the casts below can throw ClassCastException.
        val message = messageList[position]

        // Holders are matched by class, and each cast relies on the view type chosen for this
        // position; no branch here names the typing indicator or bottom margin holders, so they
        // receive no bind call.
        if (viewHolder is OutgoingMessageViewHolder) {
            viewHolder.bind(message)
        } else if (viewHolder is IncomingMessageViewHolder) {
            viewHolder.bind(message)
        } else if (viewHolder is VideoMessageViewHolder) {
            viewHolder.bind(message as VideoMessage)
        } else if (viewHolder is UnsupportedVideoMessageViewHolder) {
            viewHolder.bind(message as VideoMessage)
        } else if (viewHolder is MoodGraphMessageViewHolder) {
            viewHolder.bind(message as MoodGraphMessage, fragment)
        } else if (viewHolder is ImageMessageViewHolder) {
            viewHolder.bind(message as ImageMessage, fragment)
        } else if (viewHolder is RepliesMessageViewHolder) {
            viewHolder.bind(message as RepliesMessage)
        } else if (viewHolder is TimestampMessageViewHolder) {
            viewHolder.bind(message as TimestampMessage)
        } else if (viewHolder is MultiSelectFeedbackMessageViewHolder) {
            viewHolder.bind(message)
        }
    }
    /**
     * Counts every entry, including typing indicator, timestamp and bottom margin items, because
     * they sit in the same list as real messages.
     */
    override fun getItemCount() = messageList.size

    /**
     * With a 1080 px screen and margin_large resolving to 48 px, the width is 1080 - 96 = 984, and
     * 984 * 0.5625 = 553.5, which toInt truncates to 553; getDimension returns pixels as a float,
     * so the arithmetic stays in floating point until that truncation.
     */
    private fun getVideoHeight(): Int {
        // Screen width minus both side margins, scaled to a 16:9 aspect ratio
        val videoHeight =
            ((DeviceUtils.screenWidth(fragment.requireActivity()) - fragment.resources.getDimension(R.dimen.margin_large) * 2) * 0.5625).toInt()
        return videoHeight
    }
}
