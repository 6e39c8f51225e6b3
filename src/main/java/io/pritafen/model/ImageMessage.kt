/*
 * Message subtype that pairs text with an image reference. The init block reads pixel width and
 * height out of non-URL filenames, and imageUrl prefixes those names with the image host.
 * desiredWidth and desiredHeight scale the parsed size for display, capped at the chat bubble's
 * maximum width.
 */
package io.pritafen.model

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.pritafen.R

/**
 * Description: text and an image
 */
open class ImageMessage(
        override val createdAt: Long = 0L,
        override var text: String = "",
        val filename: String
) : Message(createdAt, text) {
    open var width = 0
    open var height = 0

    open fun imageUrl() : String {
        return if (filename.startsWith("http")) {
            filename
        } else {
            "https://images.pritafen.io/$filename"
        }
    }

    fun desiredWidth(context: Context) : Int {
        val maxWidth = context.resources.getDimension(R.dimen.chat_message_max_width)
        val scale = context.resources.displayMetrics.density
        val desiredWidth = (width * scale).toInt()
        // Example: width 200 at density 2.0 gives 400px, which is kept if it is below the maximum.
        // A zero or unparsed width gives 0 and falls back to the maximum.
        if (desiredWidth > 0 && desiredWidth < maxWidth) {
            return desiredWidth
        }
        return maxWidth.toInt()
    }

    fun desiredHeight(context: Context) : Int {
        // Keeps the aspect ratio: a 300x150 image with a desired width of 600 gets height 300.
        return if (height > 0) {
            ((height.toFloat() / width) * desiredWidth(context)).toInt()
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    fun isMoodChartImage() : Boolean {
        return filename.startsWith("https://charts.pritafen.io")
    }

    init {
        // Local file names carry the image size as "name.width.height..."
        if (!filename.startsWith("http")) {
            val elements = filename.split('.')
            if (elements.size >= 3) {
                // For example, "cat.300.150.jpg" yields width 300 and height 150. A bad number is
                // logged, and any value parsed before it stays set.
                try {
                    width = elements[1].toInt()
                    height = elements[2].toInt()
                } catch (e: NumberFormatException) {
                    Log.e(TAG, "ImageMessage width/height parsing", e)
                }
            }
        }
    }

    companion object {
        const val TAG = "ImageMessage"
    }
}
