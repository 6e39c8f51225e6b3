/*
 * Binds a mood-graph chat item: it shows its text, sizes the text for emoji-only content, and
 * loads the graph image at the size the message asks for. When the message has a link, it adds a
 * pressed-state tint on touch and opens the web URL on click. Otherwise it clears both listeners,
 * because the row may be reused.
 */
package io.pritafen.chat.viewholder

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.pritafen.R
import com.pritafen.databinding.ChatItemMoodGraphMessageBinding
import com.dravera.core.model.MoodGraphMessage

import io.pritafen.util.ImageUtils

class MoodGraphMessageViewHolder(val binding: ChatItemMoodGraphMessageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TAG = "MoodGraphMessageViewHolder"
    }

    fun bind(message: MoodGraphMessage, fragment: Fragment) {
        val context = binding.imageView.context

        binding.messageText.text = message.graphText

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

        ImageUtils.bindImageUrlToImageView(
            message.imageUrl(),
            binding.imageView,
            fragment,
            message.desiredWidth(context),
            message.desiredHeight(context)
        )

        if (message.hasLink()) {
            // ACTION_DOWN darkens the image with a translucent black filter; every other action,
            // including up and cancel, clears it.
            binding.imageView.setOnTouchListener { _, e ->
                if (e.action == MotionEvent.ACTION_DOWN) {
                    try {
                        binding.imageView.setColorFilter(Color.argb(50, 0, 0, 0))
                    } catch (t: Throwable) {
                        Log.e(TAG, "setOnTouchListener", t)
                    }
                } else {
                    try {
                        binding.imageView.setColorFilter(Color.argb(0, 0, 0, 0))
                    } catch (t: Throwable) {
                        Log.e(TAG, "setOnTouchListener", t)
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires.
                return@setOnTouchListener false
            }

            // Starts an ACTION_VIEW intent for webUrl using the image view's context.
            binding.imageView.setOnClickListener {
                val url = Intent(Intent.ACTION_VIEW, Uri.parse(message.webUrl))
                ContextCompat.startActivity(binding.imageView.context, url, null)
            }
        } else {
            binding.imageView.setOnTouchListener(null)
            binding.imageView.setOnClickListener(null)
            // This must come after setOnClickListener(null), because setting any click listener
            // makes the view clickable again.
            binding.imageView.isClickable = false
        }

        // Applies the binding's pending changes right away, before the recycled row is drawn.
        binding.executePendingBindings()
    }
}
