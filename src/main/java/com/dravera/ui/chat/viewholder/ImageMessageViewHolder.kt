/*
 * Binds an image message into a recycler row: it loads the image at the message's desired size,
 * sends taps to the actions listener for full-screen viewing, and sets an accessibility
 * description that includes the message time.
 */
package com.dravera.ui.chat.viewholder

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.model.ImageMessage
import com.dravera.core.util.TimeUtils
import com.dravera.ui.R
import com.dravera.ui.chat.listener.MessageActionsListener
import com.dravera.ui.util.ImageUtils

class ImageMessageViewHolder(val view: View,
                             private val messageActionClickListener: MessageActionsListener) : RecyclerView.ViewHolder(view) {
    private val imageView: ImageView = view.findViewById(R.id.image_view)

    fun bind(message: ImageMessage, fragment: Fragment) {
        // Clips the image to the view's outline, so the background's shape bounds it.
        imageView.clipToOutline = true
        val context = imageView.getContext()
        ImageUtils.bindImageUrlToImageView(message.imageUrl(), imageView, fragment, message.desiredWidth(context), message.desiredHeight(context))
        imageView.setOnClickListener { messageActionClickListener.openImageInFullScreenOnClick(message.imageUrl(), message.contentDescription) }
        // Falls back to a default string when the message has no description; the click listener
        // above still gets the raw, possibly null value.
        val contentDescription = message.contentDescription
                ?: imageView.getResources().getString(R.string.default_image_message_description)
        // The time is formatted as "h:mm a", for example 3:05 PM.
        imageView.setContentDescription(context.getString(R.string.woebots_message, TimeUtils.getDate(message.createdAt, "h:mm a"), contentDescription))
    }
}
