// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: only the members this app calls.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.ComponentBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Plain line chart: draws the data of a horizontally scrollable window of x values with lines,
 * fill, icons and axis labels on a Canvas.
 */
open class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Never drawn by this stub, though the real chart draws description text in a corner by
     * default.
     */
    val description = ComponentBase()
    val legend = ComponentBase()
    private val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    private val xAxis = XAxis()
    val viewPortHandler = ViewPortHandler()
    private val leftTransformer = Transformer(this, axisLeft)
    private val rightTransformer = Transformer(this, axisRight)
    private var xAxisRenderer = XAxisRenderer(viewPortHandler, xAxis, leftTransformer)
    internal var lineData: LineData? = null
        private set

    var onChartGestureListener: OnChartGestureListener? = null
    /** Kept for callers; this chart does not fling, so drags always stop at once. */
    var dragDecelerationFrictionCoef = 0.9f
    /** Offset in dp around the content area. */
    var minOffset = 15f
    private var extraOffsets = FloatArray(4)
    private var maxVisibleCount = 100
    private var visibleRange = Float.NaN
    private var scaleEnabled = true
    private var highlightPerTapEnabled = true
    private var highlightPerDragEnabled = true

    /** Leftmost x value in view. */
    internal var lowestVisibleX = 0f
        private set
    private var lastTouchX = 0f
    private var dragged = false
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val xChartMin get() = if (xAxis.axisMinimum.isNaN()) lineData?.xMin ?: 0f else xAxis.axisMinimum
    val xChartMax get() = if (xAxis.axisMaximum.isNaN()) lineData?.xMax ?: 0f else xAxis.axisMaximum
    internal val visibleXRange get() = if (visibleRange.isNaN()) xChartMax - xChartMin else visibleRange

    fun getAxisLeft() = axisLeft

    fun getXAxis() = xAxis

    fun getTransformer(which: YAxis.AxisDependency) =
        if (which == YAxis.AxisDependency.LEFT) leftTransformer else rightTransformer

    fun setXAxisRenderer(renderer: XAxisRenderer) {
        xAxisRenderer = renderer
        invalidate()
    }

    fun setData(data: LineData) {
        lineData = data
        lowestVisibleX = xChartMin
        invalidate()
    }

    /** Values and icons are drawn only while a data set has fewer entries than count. */
    fun setMaxVisibleValueCount(count: Int) {
        maxVisibleCount = count
    }

    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraOffsets = floatArrayOf(left, top, right, bottom)
        invalidate()
    }

    /** Fixes the width of the window in x units; this chart keeps the larger of both. */
    fun setVisibleXRange(minXRange: Float, maxXRange: Float) {
        visibleRange = maxOf(minXRange, maxXRange)
        moveViewToX(lowestVisibleX)
    }

    /**
     * Only stored: this stub has no pinch or double-tap zoom, which the real chart offers when
     * scaling is enabled, and the two highlight flags below are likewise never read, where the
     * real chart highlights entries on tap and drag.
     */
    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setHighlightPerTapEnabled(enabled: Boolean) {
        highlightPerTapEnabled = enabled
    }

    fun setHighlightPerDragEnabled(enabled: Boolean) {
        highlightPerDragEnabled = enabled
    }

    fun moveViewToX(xValue: Float) {
        lowestVisibleX = xValue.coerceIn(xChartMin, maxOf(xChartMin, xChartMax - visibleXRange))
        invalidate()
    }

    /**
     * yValue and axis are ignored, so the move only shifts the x window; the real chart also
     * centers the viewport on yValue for that axis.
     */
    fun moveViewToAnimated(xValue: Float, yValue: Float, axis: YAxis.AxisDependency, duration: Long) {
        ValueAnimator.ofFloat(lowestVisibleX, xValue).apply {
            this.duration = duration
            addUpdateListener { moveViewToX(it.animatedValue as Float) }
            start()
        }
    }

    /**
     * Only gesture start, translate, end and single tap reach the listener here; the real chart
     * also reports double taps, long presses, flings and scaling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                dragged = false
                onChartGestureListener?.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE)
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = event.x - lastTouchX
                moveViewToX(leftTransformer.valueX(viewPortHandler.contentRect.left - dX))
                lastTouchX = event.x
                dragged = true
                onChartGestureListener?.onChartTranslate(event, dX, 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val gesture = if (dragged) ChartTouchListener.ChartGesture.DRAG else ChartTouchListener.ChartGesture.NONE
                onChartGestureListener?.onChartGestureEnd(event, gesture)
                if (!dragged && event.actionMasked == MotionEvent.ACTION_UP) {
                    onChartGestureListener?.onChartSingleTapped(event)
                    performClick()
                }
            }
        }
        return true
    }

    override fun performClick() = super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Offsets here are fixed dp values, where the real chart adds room for axis labels and the
        // legend; with no data this stub still draws the axes, where the real chart draws only its
        // no-data text.
        val r = viewPortHandler.contentRect
        r.set(
            (minOffset + extraOffsets[0]) * density, (minOffset + extraOffsets[1]) * density,
            width - (minOffset + extraOffsets[2]) * density, height - (minOffset + extraOffsets[3]) * density
        )
        drawYAxis(canvas, axisLeft, leftTransformer, r.left)
        drawYAxis(canvas, axisRight, rightTransformer, r.right)
        if (xAxis.isEnabled) xAxisRenderer.renderAxis(canvas)
        lineData?.dataSets?.forEachIndexed { i, set ->
            drawDataSet(canvas, set)
            if (legend.isEnabled) {
                paint.style = Paint.Style.FILL
                paint.color = set.color
                paint.textAlign = Paint.Align.LEFT
                canvas.drawText(set.label, r.left, height - (i + 0.5f) * paint.textSize, paint)
            }
        }
    }

    private fun drawYAxis(c: Canvas, axis: YAxis, t: Transformer, x: Float) {
        if (!axis.isEnabled) return
        val r = viewPortHandler.contentRect
        paint.strokeWidth = density
        paint.textSize = axis.textSize * density
        paint.typeface = axis.typeface
        paint.textAlign = if (axis == axisLeft) Paint.Align.RIGHT else Paint.Align.LEFT
        var v = t.yMin
        while (v <= t.yMax) {
            val y = t.pixelY(v)
            paint.color = axis.gridColor
            if (axis.isDrawGridLinesEnabled) c.drawLine(r.left, y, r.right, y, paint)
            paint.color = axis.textColor
            if (axis.isDrawLabelsEnabled) c.drawText(v.toString(), x, y, paint)
            v += axis.granularity
        }
        paint.color = axis.gridColor
        if (axis.isDrawAxisLineEnabled) c.drawLine(x, r.top, x, r.bottom, paint)
    }

    private fun drawDataSet(c: Canvas, set: LineDataSet) {
        if (set.entries.isEmpty()) return
        val r = viewPortHandler.contentRect
        val t = leftTransformer
        val xs = set.entries.map { t.pixelX(it.x) }
        val ys = set.entries.map { t.pixelY(it.y) }
        val path = Path().apply { moveTo(xs[0], ys[0]) }
        for (i in 1 until xs.size) {
            if (set.mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                val midX = (xs[i - 1] + xs[i]) / 2
                path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i])
            } else {
                path.lineTo(xs[i], ys[i])
            }
        }
        c.save()
        c.clipRect(r)
        val fill = set.fillDrawable
        if (set.isDrawFilledEnabled && fill != null) {
            c.save()
            c.clipPath(Path(path).apply { lineTo(xs.last(), r.bottom); lineTo(xs[0], r.bottom); close() })
            fill.setBounds(r.left.toInt(), r.top.toInt(), r.right.toInt(), r.bottom.toInt())
            fill.draw(c)
            c.restore()
        }
        paint.style = Paint.Style.STROKE
        paint.color = set.color
        paint.strokeWidth = density
        c.drawPath(path, paint)
        paint.style = Paint.Style.FILL
        if (set.isDrawCirclesEnabled) xs.indices.forEach { c.drawCircle(xs[it], ys[it], 4 * density, paint) }
        c.restore()
        if (set.entries.size >= maxVisibleCount) return
        paint.textAlign = Paint.Align.CENTER
        set.entries.forEachIndexed { i, e ->
            if (xs[i] < r.left || xs[i] > r.right) return@forEachIndexed
            if (set.isDrawValuesEnabled) c.drawText(e.y.toString(), xs[i], ys[i] - 6 * density, paint)
            val icon = e.icon
            if (set.isDrawIconsEnabled && icon != null) {
                val w = icon.intrinsicWidth / 2
                val h = icon.intrinsicHeight / 2
                icon.setBounds(xs[i].toInt() - w, ys[i].toInt() - h, xs[i].toInt() + w, ys[i].toInt() + h)
                icon.draw(c)
            }
        }
    }
}
