/*
 * Binds a chat item that shows a mood graph image with caption text, loading the image through
 * ImageUtils at the width and height the message asks for. When the message has a link, the image
 * darkens while pressed and opens the message's web URL on tap. Otherwise the touch and click
 * listeners and the tint are reset so a recycled holder keeps none from an earlier item.
 */
package com.dravera.ui.chat.viewholder

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.dravera.core.model.MoodGraphMessage
import com.dravera.ui.R
import com.dravera.ui.util.ImageUtils

class MoodGraphMessageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up once when the holder is created and reused across binds.
     */
    private val messageText: TextView = view.findViewById(R.id.message_text)
    private val imageView: ImageView = view.findViewById(R.id.image_view)


    fun bind(message: MoodGraphMessage, fragment: Fragment) {

        val context = view.context

        // Clips image drawing to the view's outline.
        imageView.setClipToOutline(true)
        messageText.text = message.graphText
        if (message.isOnlyEmoji) {
            messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chat_message_all_emoji_text_size)
            )
        } else {
            messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chat_message_text_size)
            )
        }


        ImageUtils.bindImageUrlToImageView(
            message.imageUrl(), imageView, fragment,
            message.desiredWidth(context), message.desiredHeight(context)
        )

        if (message.hasLink()) {
            // Press feedback: a tint of alpha 50 out of 255 is applied on ACTION_DOWN and removed
            // on any other action, so a move also clears it.
            imageView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    try {
                        imageView.setColorFilter(Color.argb(50, 0, 0, 0))
                    } catch (e: Throwable) {
                        Log.e(TAG, "setOnTouchListener", e)
                    }
                } else {
                    try {
                        imageView.setColorFilter(Color.argb(0, 0, 0, 0))
                    } catch (e: Throwable) {
                        Log.e(TAG, "setOnTouchListener", e)
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires.
                false
            }

            imageView.setOnClickListener {
                // Uses the view's context to open message.webUrl with ACTION_VIEW.
                ContextCompat.startActivity(
                    context,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(message.webUrl)
                    ), null
                )
            }
        } else {
            // Clears what a linked message may have set on this recycled view, including any tint
            // left from an unfinished press.
            imageView.setOnTouchListener(null)
            imageView.setOnClickListener(null)
            imageView.isClickable = false
            imageView.clearColorFilter()
        }
    }

    companion object {
        const val TAG = "MoodGraphMessageViewHolder"
    }
}
