package com.dravera.ui.journal

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.charts.LineChart
import com.dravera.core.model.CheckIn
import com.dravera.core.util.TimeUtils
import com.dravera.ui.R

import java.util.Calendar

import org.joda.time.MutableDateTime

/**
 * Line chart that shows one week of check-ins at a time and builds a spoken summary of that week.
 */
class MoodTracker(context: Context, attrs: AttributeSet) :
    LineChart(context, attrs) {

    var totalCheckIns: List<CheckIn> = emptyList()
    var emojiDescriptions: Map<String, String> = emptyMap()

    private var visibleCheckIns: List<CheckIn> = emptyList()
    private var visibleWeekStart: Long = 0
    private var visibleWeekEnd: Long = 0
    /**
     * Captured once at construction, so "today" does not move forward while the view lives.
     */
    private val currentDateTime = Calendar.getInstance().timeInMillis

    /**
     * Displays the most recent week prior to given dateTime.
     */
    fun calcVisibleCheckins(givenDateTime: MutableDateTime) {
        // set latest day to one day prior to given dateTime
        val latestDay = givenDateTime.copy()
        // Example: given Wed 10 at 14:00, the latest day becomes Tue 9 at 23:59:59.999.
        latestDay.setTime(23, 59, 59, 999)
        latestDay.addDays(-1)

        // set earliest day to the first of the seven days ending on latest day
        val earliestDay = latestDay.copy()
        earliestDay.addDays(-6)
        // Continuing the example, this gives Wed 3 at 00:00:00.000.
        earliestDay.setTime(0, 0, 0, 0)

        // filter the data set to contain checkins between earliest day and latest day
        visibleCheckIns = totalCheckIns.filter {
                // Both bounds are inclusive.
                earliestDay.toDateTimeISO().millis <= it.createdAt &&
                        it.createdAt <= latestDay.toDateTimeISO().millis
        }

        // record start day and end day, for example Wed 3 to Tue 9
        visibleWeekStart = earliestDay.toDateTimeISO().millis
        visibleWeekEnd = latestDay.toDateTimeISO().millis
    }

    /**
     * Get the accessibility description of the mood tracker.
     * This includes date range and information about each check in.
     */
    fun getAccessibilityDescription() : String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(context.getString(
            R.string.mood_tracker_title,
            TimeUtils.getDate(visibleWeekStart, "EEEE, MMMM d, yyyy"),
            TimeUtils.getDate(visibleWeekEnd, "EEEE, MMMM d, yyyy")))

        // Add current date to description if it appears in the current graph
        if (visibleWeekStart <= currentDateTime && currentDateTime <= visibleWeekEnd) {
            // Added only when today falls inside the visible range.
            stringBuilder.append(context.getString(
                R.string.mood_tracker_current_day,
                TimeUtils.getDate(currentDateTime, "EEEE, MMMM d, yyyy")))
        }

        // Announce checkins for graph with correct heading
        if (visibleCheckIns.isEmpty())
            stringBuilder.append(context.getString(
                R.string.mood_tracker_no_checkins))
        else
            stringBuilder.append(context.getString(
                R.string.mood_tracker_displaying_checkins, visibleCheckIns.size))

        // Each check-in is announced with a one-based index out of the total. When no description
        // exists, the raw emoji value is used.
        for ((i, checkIn) in visibleCheckIns.withIndex()) {
            stringBuilder.append(context.getString(
                R.string.checkin_announcement,
                i + 1,
                visibleCheckIns.size,
                TimeUtils.getDate(checkIn.createdAt, "EEEE, MMMM d, yyyy"),
                emojiDescriptions[checkIn.emoji] ?: checkIn.emoji
            ))
        }

        // Show actionable hint based on whether the first checkin is visible and where the current date is
        val actionableHint =
            if (visibleWeekStart <= currentDateTime && currentDateTime <= visibleWeekEnd) "left"
            else if (totalCheckIns.isNotEmpty() && visibleCheckIns.contains(totalCheckIns.first())) "right"
            else "left or right"
        // The hint is "left" when today is in view. It is "right" when the first element of
        // totalCheckIns is visible, and otherwise both directions.
        stringBuilder.append(context.getString(
            R.string.mood_tracker_action, actionableHint))
        return stringBuilder.toString()
    }
}
