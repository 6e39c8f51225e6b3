/*
 * Models a chat image message whose source is either a full http URL or a file name placed under
 * IMAGE_URL. For a local file name, init reads the pixel width and height from the name.
 * desiredWidth scales that width by screen density and caps it at the maximum chat width.
 * desiredHeight then keeps the aspect ratio against that capped width.
 */
package com.dravera.core.model

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.dravera.core.R

internal const val IMAGE_URL = "https://images.wellness.example"

open class ImageMessage(
        override var text: String = "",
        private val filename: String
) : Message(0L, text, false, false) {
    open var width: Int = 0
    open var height: Int = 0

    init {
        // Local file names carry the size as "name.width.height.ext"
        if (!filename.startsWith("http")) {
            val split = filename.split('.')
            if (split.size >= 3) {
                try {
                    width = split[1].toInt()
                    height = split[2].toInt()
                } catch (e: NumberFormatException) {
                    Log.e(TAG, "ImageMessage width/height parsing", e)
                }
            }
        }
    }

    open fun imageUrl(): String =
            if (filename.startsWith("http")) filename else "$IMAGE_URL/$filename"

    fun desiredWidth(context: Context): Int {
        val screenWidth = context.resources.getDimension(R.dimen.chat_message_max_width)
        val density = context.resources.displayMetrics.density
        // Example: a width of 200 at density 2 gives 400, which is kept if the maximum is 600. A
        // result of 0, or anything at or above the maximum, falls back to the maximum.
        val finalWidth = (width * density).toInt()
        val maxSize = screenWidth.toInt()
        return if (finalWidth in 1..(maxSize - 1)) finalWidth else screenWidth.toInt()
    }

    fun desiredHeight(context: Context): Int {
        return if (height > 0) {
            val desiredWidth = desiredWidth(context)
            (height.toFloat() / width.toFloat() * desiredWidth).toInt()
        } else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    val isMoodChartImage: Boolean
        get() = filename.startsWith("https://charts.wellness.example")

    companion object {
        const val TAG: String = "ImageMessage"
    }
}
