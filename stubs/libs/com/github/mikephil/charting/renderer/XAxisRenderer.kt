// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: only the members this app calls.
package com.github.mikephil.charting.renderer

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.ceil

open class XAxisRenderer(
    protected val viewPortHandler: ViewPortHandler,
    protected val xAxis: XAxis,
    protected val trans: Transformer
) {
    protected val density = Resources.getSystem().displayMetrics.density
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Draws grid lines, axis line and labels at each granularity step in view. */
    fun renderAxis(c: Canvas) {
        val r = viewPortHandler.contentRect
        val step = xAxis.granularity
        var x = ceil(trans.valueX(r.left) / step) * step
        val values = ArrayList<Float>()
        while (x <= trans.valueX(r.right)) {
            values.add(x)
            x += step
        }
        paint.color = xAxis.gridColor
        paint.strokeWidth = density
        if (xAxis.isDrawGridLinesEnabled) values.forEach { c.drawLine(trans.pixelX(it), r.top, trans.pixelX(it), r.bottom, paint) }
        if (xAxis.isDrawAxisLineEnabled) {
            if (xAxis.position != XAxis.XAxisPosition.TOP) c.drawLine(r.left, r.bottom, r.right, r.bottom, paint)
            if (xAxis.position != XAxis.XAxisPosition.BOTTOM) c.drawLine(r.left, r.top, r.right, r.top, paint)
        }
        if (!xAxis.isDrawLabelsEnabled) return
        paint.textSize = xAxis.textSize * density
        paint.color = xAxis.textColor
        paint.typeface = xAxis.typeface
        paint.textAlign = Paint.Align.CENTER
        values.forEach { drawLabel(c, it, trans.pixelX(it)) }
    }

    /** Draws the label of value at horizontal pixel px. */
    protected open fun drawLabel(c: Canvas, value: Float, px: Float) {
        val r = viewPortHandler.contentRect
        val offset = xAxis.yOffset * density
        // Each label here is the value truncated to an integer, so fractions are dropped and any
        // formatter on the axis is ignored, unlike MPAndroidChart, whose XAxisRenderer formats
        // labels through the axis value formatter.
        val text = value.toInt().toString()
        if (xAxis.position != XAxis.XAxisPosition.TOP) c.drawText(text, px, r.bottom + offset + paint.textSize, paint)
        if (xAxis.position != XAxis.XAxisPosition.BOTTOM) c.drawText(text, px, r.top - offset, paint)
    }
}
