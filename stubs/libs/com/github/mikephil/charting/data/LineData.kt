// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: only the members this app calls.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable

open class Entry(val x: Float, val y: Float, val icon: Drawable? = null)

class LineDataSet(val entries: List<Entry>, val label: String) {
    var color = Color.CYAN
    var mode = Mode.LINEAR
    var fillDrawable: Drawable? = null
    var isDrawFilledEnabled = false
        private set
    var isDrawValuesEnabled = true
        private set
    var isDrawIconsEnabled = true
        private set
    var isDrawCirclesEnabled = true
        private set

    fun setDrawFilled(enabled: Boolean) {
        isDrawFilledEnabled = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    fun setDrawIcons(enabled: Boolean) {
        isDrawIconsEnabled = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    /**
     * Two modes only; the real enum also has STEPPED and CUBIC_BEZIER.
     */
    enum class Mode { LINEAR, HORIZONTAL_BEZIER }
}

class LineData(vararg sets: LineDataSet) {
    val dataSets = sets.toList()
    private val entries get() = dataSets.flatMap { it.entries }
    val xMin get() = entries.minOfOrNull { it.x } ?: 0f
    val xMax get() = entries.maxOfOrNull { it.x } ?: 0f
    val yMin get() = entries.minOfOrNull { it.y } ?: 0f
    val yMax get() = entries.maxOfOrNull { it.y } ?: 0f
}
