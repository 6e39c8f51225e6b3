/*
 * Drawable that draws its string with its own Paint, reports the measured text size as its
 * intrinsic size, and passes alpha and colour filter on to that paint.
 */
package com.dravera.ui.journal

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * Draws an emoji (or any short text) centred in its bounds, for use as a chart entry icon.
 */
class EmojiTextDrawable(context: Context, private val text: String) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // 24sp is converted to pixels with the display metrics, so the size follows the user's
        // font scale.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, context.resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Ascent is negative, so this shifts the baseline to centre the glyph box: with ascent -22
        // and descent 6 the baseline sits 8 px below the centre.
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint)
    }

    /**
     * toInt truncates, so the width can be up to one pixel less than the text needs.
     */
    override fun getIntrinsicWidth(): Int = paint.measureText(text).toInt()

    override fun getIntrinsicHeight(): Int = (paint.descent() - paint.ascent()).toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent, since the pixels around the glyphs stay transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
