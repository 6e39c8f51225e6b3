/*
 * Binds an image message to its row: loads the image at the message's desired size and opens it
 * full screen on tap.
 */
package io.pritafen.chat.viewholder

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.pritafen.databinding.ChatItemImageMessageBinding
import com.dravera.core.model.ImageMessage

import io.pritafen.chat.listener.MessageActionsListener
import io.pritafen.util.ImageUtils

class ImageMessageViewHolder(val binding: ChatItemImageMessageBinding, private val messageActionClickListener: MessageActionsListener) : RecyclerView.ViewHolder(binding.root) {

    fun bind(message: ImageMessage, fragment: Fragment) {
        // Clips the image to the view's outline, so a shaped background also rounds the picture.
        binding.imageView.clipToOutline = true
        val context = binding.imageView.context
        ImageUtils.bindImageUrlToImageView(
            message.imageUrl(),
            binding.imageView,
            fragment,
            message.desiredWidth(context),
            message.desiredHeight(context)
        )
        binding.imageView.setOnClickListener {
            messageActionClickListener.openImageInFullScreenOnClick(message.imageUrl())
        }
        // Applies the binding's pending changes now rather than on the next frame.
        binding.executePendingBindings()
    }
}
