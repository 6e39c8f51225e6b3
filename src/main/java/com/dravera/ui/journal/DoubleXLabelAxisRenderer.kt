package com.dravera.ui.journal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.dravera.ui.R
import org.joda.time.LocalDate

/**
 * X axis with two labels per day: the weekday above the chart and the day of month below it.
 * dayFormatter gives the day index (days since the epoch date); a day for which checkInFormatter
 * gives "check_in_day" gets its day of month circled.
 */
class DoubleXLabelAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer,
    private val dayFormatter: ValueFormatter,
    private val checkInFormatter: ValueFormatter,
    context: Context
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_secondary)
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }

    override fun drawLabel(c: Canvas, value: Float, px: Float) {
        val r = viewPortHandler.contentRect
        val offset = xAxis.yOffset * density
        // Same epoch as the fragment's day count: the local date of instant 0.
        val day = LocalDate(0L).plusDays(dayFormatter.getFormattedValue(value).toFloat().toInt())
        c.drawText(day.toString("EEE"), px, r.top - offset, paint)
        val y = r.bottom + offset + paint.textSize
        if (checkInFormatter.getFormattedValue(value) == "check_in_day") {
            c.drawCircle(px, y - paint.textSize / 3, paint.textSize, markerPaint)
        }
        c.drawText(day.dayOfMonth.toString(), px, y, paint)
    }
}
