// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: only the members this app calls.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.Typeface

open class ComponentBase {
    var isEnabled = true
}

open class AxisBase : ComponentBase() {
    /**
     * Used as the exact label step; the real axis uses it only as a minimum interval, when
     * granularity is enabled.
     */
    var granularity = 1f
    /** NaN: taken from the data. */
    var axisMinimum = Float.NaN
    var axisMaximum = Float.NaN
    var gridColor = Color.GRAY
    var textSize = 10f
    var textColor = Color.BLACK
    var typeface: Typeface? = null
    var yOffset = 5f
    var isDrawLabelsEnabled = true
        private set
    var isDrawAxisLineEnabled = true
        private set
    var isDrawGridLinesEnabled = true
        private set

    fun setDrawLabels(enabled: Boolean) {
        isDrawLabelsEnabled = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        isDrawAxisLineEnabled = enabled
    }

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }
}

class XAxis : AxisBase() {
    var position = XAxisPosition.BOTTOM

    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED }
}

class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
