// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: only the members this app calls.
package com.github.mikephil.charting.utils

import android.graphics.RectF
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry

class EntryXComparator : Comparator<Entry> {
    override fun compare(a: Entry, b: Entry) = a.x.compareTo(b.x)
}

/** Holds the area the data is drawn in, inside the chart's offsets. */
class ViewPortHandler {
    val contentRect = RectF()
}

/** Maps chart values of the visible window to pixels and back. */
class Transformer(private val chart: LineChart, private val axis: YAxis) {
    private val r get() = chart.viewPortHandler.contentRect
    val yMin get() = if (axis.axisMinimum.isNaN()) chart.lineData?.yMin ?: 0f else axis.axisMinimum
    val yMax get() = if (axis.axisMaximum.isNaN()) chart.lineData?.yMax ?: 1f else axis.axisMaximum

    fun pixelX(x: Float) = r.left + (x - chart.lowestVisibleX) * r.width() / chart.visibleXRange

    fun valueX(px: Float) = chart.lowestVisibleX + (px - r.left) * chart.visibleXRange / r.width()

    fun pixelY(y: Float) = r.bottom - (y - yMin) * r.height() / (yMax - yMin)
}
