/*
 * Shows a playable video message: title, subtitle, and a thumbnail loaded with Glide into a frame
 * of the given height. A click anywhere on the row hands the message to the actions listener. The
 * Talkback description joins the send time, title and subtitle.
 */
package com.dravera.ui.chat.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dravera.core.model.VideoMessage
import com.dravera.core.util.TimeUtils
import com.dravera.ui.R
import com.dravera.ui.chat.listener.MessageActionsListener

/**
 * [RecyclerView.ViewHolder] for a video chat message.
 */
class VideoMessageViewHolder(
    val view: View, private val videoHeight: Int,
    private val messageActionsListener: MessageActionsListener
) : RecyclerView.ViewHolder(view) {

    fun bind(message: VideoMessage) {
        view.findViewById<TextView>(R.id.video_title).text = message.title
        view.findViewById<TextView>(R.id.video_subtitle).text = message.subtitle
        val thumbnailFrame = view.findViewById<ViewGroup>(R.id.video_thumbnail_frame)
        val thumbnail = view.findViewById<ImageView>(R.id.video_thumbnail_image_view)
        val frameParams = thumbnailFrame.layoutParams
        // The height is set on every bind from the constructor value, so all rows from this holder
        // share one frame height.
        frameParams.height = videoHeight
        thumbnailFrame.layoutParams = frameParams
        // Glide ties the request to the view's context and its lifecycle.
        Glide.with(view.context).load(message.thumbnailUrl()).into(thumbnail)
        // The listener is set on the whole row, not just the thumbnail.
        view.setOnClickListener { messageActionsListener.videoMessageClicked(message) }

        // Add accessibility content description message for Talkback users
        view.contentDescription = view.context.getString(
            R.string.chat_video_message_content_description,
            TimeUtils.getDate(message.createdAt, "h:mm a"),
            message.title,
            message.subtitle
        )
    }
}
