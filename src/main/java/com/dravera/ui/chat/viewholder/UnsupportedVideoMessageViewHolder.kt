/*
 * Shows a video message's title, subtitle and a thumbnail frame of fixed height. It loads no
 * thumbnail and sets no click handler. The height comes from the constructor.
 */
package com.dravera.ui.chat.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravera.core.model.VideoMessage
import com.dravera.core.util.TimeUtils
import com.dravera.ui.R

/**
 * [RecyclerView.ViewHolder] for a video chat message.
 */
class UnsupportedVideoMessageViewHolder(
    val view: View, private val videoHeight: Int
) : RecyclerView.ViewHolder(view) {

    fun bind(message: VideoMessage) {
        view.findViewById<TextView>(R.id.video_title).text = message.title
        view.findViewById<TextView>(R.id.video_subtitle).text = message.subtitle
        val thumbnailFrame = view.findViewById<ViewGroup>(R.id.video_thumbnail_frame)
        // The frame's current layout params are changed and then reassigned, which makes the view
        // apply the new height.
        val frameParams = thumbnailFrame.layoutParams
        frameParams.height = videoHeight
        thumbnailFrame.layoutParams = frameParams

        // Add accessibility content description message for Talkback users
        view.contentDescription = view.context.getString(
            R.string.chat_video_message_content_description,
            TimeUtils.getDate(message.createdAt, "h:mm a"),
            message.title,
            message.subtitle
        )
    }
}
