package io.pritafen.journal

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.pritafen.R
import com.dravera.core.model.CheckIn
import com.dravera.core.util.TimeUtils
import java.util.Calendar
import org.joda.time.MutableDateTime

class MoodTracker : LineChart {

    var totalCheckIns: List<CheckIn> = listOf()
    private var visibleCheckIns: List<CheckIn> = listOf()
    private var visibleWeekStart: Long = 0
    private var visibleWeekEnd: Long = 0
    /**
     * Read once when the view is built, so the current-day checks compare against that moment, not
     * the time a description is requested.
     */
    private val currentDateTime = Calendar.getInstance().timeInMillis

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    /**
     * Copies are taken because Joda's MutableDateTime changes in place; without them the caller's
     * date would shift. Example: given day 8, the end is day 7, and both the filter and the
     * reported week run from day 1 to day 7.
     */
    fun calcVisibleCheckins(givenDateTime: MutableDateTime) {
        val endDateTime: MutableDateTime = givenDateTime.copy()
        endDateTime.addDays(-1)
        val startDateTime: MutableDateTime = endDateTime.copy()
        startDateTime.addDays(-7)
        // Moves the start forward one day so the filter and the reported week cover the same days.
        startDateTime.addDays(1)

        visibleCheckIns = totalCheckIns.filter {
            startDateTime.toDateTimeISO().millis <= it.createdAt && it.createdAt <= endDateTime.toDateTimeISO().millis
        }

        visibleWeekStart = startDateTime.toDateTimeISO().millis
        visibleWeekEnd = endDateTime.toDateTimeISO().millis

    }

    fun getAccessibilityDescription(): String {
        val builder = StringBuilder()
        builder.append(
            context.getString(
                R.string.mood_tracker_title, TimeUtils.getDate(
                    visibleWeekStart,
                    "EEEE, MMMM d, yyyy"
                ), TimeUtils.getDate(visibleWeekEnd, "EEEE, MMMM d, yyyy")
            )
        )
        if (visibleWeekStart <= currentDateTime && currentDateTime <= visibleWeekEnd)
            builder.append(
                context.getString(
                    R.string.mood_tracker_current_day, TimeUtils.getDate(
                        currentDateTime,
                        "EEEE, MMMM d, yyyy"
                    )
                )
            )
        if (visibleCheckIns.isEmpty()) {
            builder.append(context.getString(R.string.mood_tracker_no_checkins))
        } else {
            builder.append(
                context.getString(
                    R.string.mood_tracker_displaying_checkins,
                    visibleCheckIns.size
                )
            )
        }
        visibleCheckIns.forEachIndexed { index, checkIn ->
            builder.append(
                context.getString(
                    R.string.checkin_announcement,
                    index + 1,
                    visibleCheckIns.size,
                    TimeUtils.getDate(checkIn.createdAt, "EEEE, MMMM d, yyyy"),
                    checkIn.emoji
                )
            )
        }
        // first() runs only when the current time is outside the week and totalCheckIns is
        // non-empty. Both range checks include their ends.
        val relativeDirection =
            if (visibleWeekStart <= currentDateTime && currentDateTime <= visibleWeekEnd) "left" else if (totalCheckIns.isNotEmpty() && visibleCheckIns.contains(
                    totalCheckIns.first()
                )
            ) "right" else "left or right"
        builder.append(
            context.getString(
                R.string.mood_tracker_action,
                relativeDirection
            )
        )
        return builder.toString()
    }
}
