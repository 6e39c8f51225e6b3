// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: only the members this app calls.
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    abstract fun getFormattedValue(value: Float): String
}
