// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the real library: only the members this app calls.
package com.github.mikephil.charting.listener

import android.view.MotionEvent

abstract class ChartTouchListener {
    /**
     * Only two values; the real enum also names zoom, tap, long-press and fling gestures.
     */
    enum class ChartGesture { NONE, DRAG }
}

interface OnChartGestureListener {
    fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?)
    fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?)
    fun onChartLongPressed(me: MotionEvent?)
    fun onChartDoubleTapped(me: MotionEvent?)
    fun onChartSingleTapped(me: MotionEvent?)
    fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float)
    fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float)
    fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float)
}
