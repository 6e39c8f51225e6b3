/*
 * Draws a weekly mood chart of the signed-in user's check-ins, one page per Sunday-to-Saturday
 * week, and lets the user page between weeks. When the check-ins arrive through LiveData, they
 * become chart entries whose x value is the number of days since the epoch. A zero-level entry is
 * added half a day before the first week and after the last week, so the axis spans whole weeks.
 * The swipe listener, the week buttons and the shortcut back to the latest week share three
 * fields: currentWeek, numberOfWeeks and currentDateTime. After each move they snap the chart to
 * the selected week and refresh the accessibility description.
 */
package com.dravera.ui.journal

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.utils.EntryXComparator
import com.google.android.material.button.MaterialButton
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.CheckIn
import com.dravera.core.model.CheckIns
import com.dravera.core.util.TimeUtils
import com.dravera.ui.R
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.GraphViewModel
import com.dravera.ui.viewmodel.UserInfoViewModel
import com.dravera.ui.viewmodel.ViewModelFactory
import java.util.Collections
import kotlin.math.roundToInt
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.MutableDateTime

/**
 * Builds the chart only after the check-ins load, so any field that depends on the chart stays
 * unset until the first non-empty success.
 */
internal class GraphFragment : Fragment() {
    /**
     * The Sunday after the Saturday of the week on screen; each week move shifts it by seven days
     * in place, and it is passed to calcVisibleCheckins.
     */
    var currentDateTime = MutableDateTime()

    lateinit var moodTrackerContainer: ViewGroup

    /**
     * A day-index reference: onCreate replaces its date with the epoch date and keeps the current
     * time of day, so daysBetween against it gives whole days since the epoch.
     */
    private val epochDateTime: MutableDateTime = MutableDateTime()

    /**
     * Immutable copy of the Sunday for the latest week; the today shortcut restores
     * currentDateTime from it.
     */
    private var lastDateTime: DateTime = DateTime()
    /**
     * Month label for the latest week, computed once on load and reused whenever the view returns
     * to that week.
     */
    private var currentMonth: String = ""

    private lateinit var graphViewModel: GraphViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    private var checkins: List<CheckIn> = listOf()
    /**
     * numberOfWeeks and currentWeek are 1-based: week 1 is the earliest page and numberOfWeeks is
     * the latest.
     */
    private var numberOfWeeks = 0
    private var currentWeek = 0
    /**
     * Same view as moodChart, assigned in generateChart; the today shortcut checks isInitialized
     * on it to tell whether data has been drawn yet.
     */
    private lateinit var chart: MoodTracker
    /**
     * Day indices that have at least one check-in; same-day check-ins add the same index again,
     * and the second x-axis formatter looks values up here.
     */
    private  val checkInDays = arrayListOf<Float>()

    private lateinit var toolbar: Toolbar
    private lateinit var checkInButton: MaterialButton
    private lateinit var chartTodayLayout: ViewGroup
    private lateinit var moodChart: MoodTracker
    private lateinit var chartDateTextView: TextView
    private lateinit var graphProgressBar: ProgressBar
    private lateinit var graphMessageTextView: TextView
    private lateinit var previousWeekBtn: TextView
    private lateinit var nextWeekBtn: TextView

    lateinit var analyticsManager: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any day index is computed, since every daysBetween call measures from
        // this value.
        epochDateTime.setDate(0)
        val repository = RepositoryUtil.getPritafenRepository(requireContext())
        userInfoViewModel = UserInfoViewModel.getInstance(repository)
        val graphViewModelFactory = ViewModelFactory(repository)
        // Scoped to the activity, so the same GraphViewModel instance is shared with other
        // fragments of that activity and survives this fragment's recreation.
        graphViewModel = ViewModelProvider(requireActivity(), graphViewModelFactory).get(GraphViewModel::class.java)

        // Logs a screen view each time the fragment is created, including recreation.
        analyticsManager = AnalyticsManager.getInstance(requireContext())
        analyticsManager.logScreenView("gen_mood_graph")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mood_graph, container, false)
    }

    /**
     * Binds the views, wires the navigation, check-in, today and week-button handlers, then
     * observes check-ins and onboarding status; the chart itself is built only inside the SUCCESS
     * branch.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "ClickableViewAccessibility", "UseCompatLoadingForColorStateLists")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        checkInButton = view.findViewById(R.id.check_in_button)
        chartTodayLayout = view.findViewById(R.id.chart_today_layout)
        moodChart = view.findViewById(R.id.mood_chart)
        chartDateTextView = view.findViewById(R.id.chart_date_text_view)
        moodTrackerContainer = view.findViewById(R.id.mood_tracker_container)
        graphProgressBar = view.findViewById(R.id.graph_progress_bar)
        graphMessageTextView = view.findViewById(R.id.graph_message_text_view)
        previousWeekBtn = view.findViewById(R.id.previous_week_button)
        nextWeekBtn = view.findViewById(R.id.next_week_button)

        // Back navigation pops only this fragment; performCheckIn pops twice.
        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        checkInButton.setOnClickListener {
            analyticsManager.logEvent("insights_check_in_touched")
            performCheckIn()
        }

        // Jumps back to the latest week: it resets the week counter and date to the values
        // addMaxChartEntries stored, then hides the shortcut.
        chartTodayLayout.setOnClickListener {
            currentWeek = numberOfWeeks
            // Converted to a fresh mutable copy so later addDays calls on currentDateTime leave
            // lastDateTime untouched.
            currentDateTime = lastDateTime.toMutableDateTime()
            // Asks for the chart maximum as the left edge; the chart clamps that to the last full
            // page, which is the latest week.
            moodChart.moveViewToAnimated(moodChart.xChartMax, 0f, YAxis.AxisDependency.LEFT, 400)
            chartTodayLayout.animate().alpha(0f).setDuration(200).start()
            chartDateTextView.text = currentMonth
            analyticsManager.logEvent("mood_graph_today")
            // Guarded because this layout can be tapped before any check-ins have loaded and
            // generateChart has run.
            if (::chart.isInitialized) {
                chart.calcVisibleCheckins(currentDateTime)
                moodTrackerContainer.contentDescription = chart.getAccessibilityDescription()
                moodTrackerContainer.requestFocus()
                moodTrackerContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
            toggleWeekButtonVisibility()
        }

        // These buttons do no bounds checks; they rely on toggleWeekButtonVisibility hiding them
        // at the first and last weeks.
        previousWeekBtn.setOnClickListener {
            buttonUpdateChart(true)
        }

        nextWeekBtn.setOnClickListener {
            buttonUpdateChart(false)
        }

        // Each delegate gives the view a role and a click-action label for screen readers.
        ViewUtils.setAccessibilityDelegate(toolbar, clickActionLabel = requireContext().getString(R.string.return_to_chat_screen))
        ViewUtils.setAccessibilityDelegate(
            checkInButton,
            requireContext().getString(R.string.button),
            requireContext().getString(R.string.start_new_checkin)
        )
        ViewUtils.setAccessibilityDelegate(
            chartTodayLayout,
            requireContext().getString(R.string.button),
            requireContext().getString(R.string.return_to_recent_checkins)
        )
        ViewUtils.setAccessibilityDelegate(
            previousWeekBtn,
            requireContext().getString(R.string.previous_week_btn),
            requireContext().getString(R.string.review_previous_week)
        )
        ViewUtils.setAccessibilityDelegate(
            nextWeekBtn,
            requireContext().getString(R.string.next_week_btn),
            requireContext().getString(R.string.review_next_week)
        )

        val userId = UserManager.getInstance(requireContext()).user.id
        val checkInsLiveData: LiveData<Resource<CheckIns>> = graphViewModel.getCheckIns(userId)
        // Tied to the view lifecycle, so updates stop when the view is destroyed and start again
        // with a new view.
        checkInsLiveData.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                // INVISIBLE rather than GONE keeps the chart's layout space while loading.
                Status.LOADING -> {
                    graphProgressBar.visibility = View.VISIBLE
                    moodChart.visibility = View.INVISIBLE
                }
                Status.SUCCESS -> {
                    graphProgressBar.visibility = View.GONE
                    val checkInList = resource.data
                    // A null body and an empty list are both handled as no check-ins and show the
                    // empty message.
                    if (checkInList != null && checkInList.checkIns.isNotEmpty()) {
                        checkins = checkInList.checkIns

                        moodChart.visibility = View.VISIBLE
                        // Get chart entries from check-ins
                        val chartEntryList = arrayListOf<Entry>()
                        // Order matters: the minimum must come from the first check-in, and
                        // addMaxChartEntries sets currentDateTime and lastDateTime, which the
                        // month label below reads.
                        val minimumXValue = addMinChartEntries(chartEntryList, checkInList.checkIns[0])
                        addChartEntries(chartEntryList, checkInList.checkIns)
                        val maximumXValue = addMaxChartEntries(chartEntryList)

                        // Find number of weeks and set the current week
                        numberOfWeeks = ((maximumXValue - minimumXValue) / 7).roundToInt()
                        // The rounding above turns day spans of 6, 13 and 20 into 1, 2 and 3
                        // weeks, because the minimum is a Sunday and the maximum a Saturday; the
                        // view starts on the latest week.
                        currentWeek = numberOfWeeks

                        // currentDateTime was just set to the Sunday after the last Saturday, so
                        // the label is formatted from that date.
                        currentMonth = TimeUtils.getDate(currentDateTime.millis, "MMMM yyyy")
                        chartDateTextView.text = currentMonth
                        toggleWeekButtonVisibility()

                        // Padding entries were added at both ends while check-ins were added in
                        // between, so a sort by x is needed; line data sets expect entries in
                        // ascending x order.
                        Collections.sort(chartEntryList, EntryXComparator())
                        // A null emoji map becomes an empty map.
                        generateChart(
                            chartEntryList,
                            checkins,
                            checkInList.emojis?.let { checkInList.emojis } ?: mapOf(),
                            minimumXValue,
                            maximumXValue
                        )
                    } else {
                        graphMessageTextView.visibility = View.VISIBLE
                        graphMessageTextView.text = getString(R.string.no_check_ins_yet)
                        moodChart.visibility = View.INVISIBLE
                    }
                }
                // On error the progress bar and chart are hidden and a general error message is
                // shown; any other status leaves the views unchanged.
                Status.ERROR -> {
                    graphProgressBar.visibility = View.GONE
                    moodChart.visibility = View.INVISIBLE
                    graphMessageTextView.visibility = View.VISIBLE
                    graphMessageTextView.text = getString(R.string.general_something_went_wrong)
                }
                else -> {}
            }
        })
        // Sets the button at once from any current value; the observer below keeps it in step, and
        // null values leave the button as it is.
        userInfoViewModel.onBoardingStatus.value?.let {
            checkInButton.isEnabled = it
        }
        userInfoViewModel.onBoardingStatus.observe(viewLifecycleOwner, Observer {
            it?.let { onboardingStatus ->
                checkInButton.isEnabled = onboardingStatus
            }
        })

        // Moves accessibility focus to the toolbar once the view is set up.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * Configures both axes, the data and the renderer, then hands the check-ins and emoji
     * descriptions to the chart and scrolls to its right end.
     */
    private fun generateChart(
        chartEntryList: List<Entry>,
        checkins: List<CheckIn>,
        emojiDescriptions: Map<String, String>,
        minimumXValue: Float,
        maximumXValue: Float
    ) {
        chart = moodChart
        configureAxisLeft(chart.getAxisLeft())
        configureXAxis(chart.getXAxis(), minimumXValue, maximumXValue)
        configureChart(chart, chartEntryList)
        chart.totalCheckIns = checkins
        chart.emojiDescriptions = emojiDescriptions
        // Works out the visible check-ins for the latest week from currentDateTime, which is then
        // used for the accessibility description.
        chart.calcVisibleCheckins(currentDateTime)
        chart.moveViewToX(chart.xChartMax)
        moodTrackerContainer.contentDescription = chart.getAccessibilityDescription()
    }

    /**
     * Shows the today shortcut only when the view is not on the latest week, sets the month label
     * and updates the week buttons.
     */
    private fun setDateLabels() {
        if (currentWeek < numberOfWeeks) {
            chartTodayLayout.animate().alpha(1f).setDuration(200).start()
        } else {
            chartTodayLayout.animate().alpha(0f).setDuration(200).start()
        }

        if (currentWeek == numberOfWeeks) {
            chartDateTextView.text = currentMonth
        } else {
            // Earlier weeks are labeled from currentDateTime, the Sunday after that week.
            chartDateTextView.text = TimeUtils.getDate(currentDateTime.millis, "MMMM yyyy")
        }

        toggleWeekButtonVisibility()
    }

    /**
     * Returns the day index of the Sunday that starts the first check-in's week and pads the chart
     * there; this assumes the first list element is the earliest check-in.
     */
    private fun addMinChartEntries(chartEntryList: MutableList<Entry>, firstCheckIn: CheckIn): Float {
        val checkInDateTime = MutableDateTime()
        // Only the date part is taken from createdAt; the time of day stays at now, as it does in
        // epochDateTime, so the difference is whole days.
        checkInDateTime.setDate(firstCheckIn.createdAt)

        val checkInDayOfWeek = checkInDateTime.dayOfWeek
        var daysBetween = Days.daysBetween(epochDateTime, checkInDateTime)
        var numDays = daysBetween.days.toFloat()

        // Joda numbers days Monday = 1 to Sunday = 7. For a Wednesday (3) on day 19000, numDays
        // becomes 18997, the Sunday before it, and a zero entry goes at 18996.5; a Sunday check-in
        // is already a week start and gets no padding entry.
        if (checkInDayOfWeek < 7) {
            numDays -= checkInDayOfWeek.toFloat()
            val minZeroEntry = Entry(numDays - 0.5f, 0f)
            chartEntryList.add(minZeroEntry)
        }
        return numDays.toFloat()
    }

    /**
     * Adds one entry per check-in at x = day index and y = level + 1, so a level of -1 to 1 fits
     * the left axis range of 0 to 2, and the emoji drawable is attached as the entry icon.
     */
    private fun addChartEntries(chartEntryList: MutableList<Entry>, checkInList: List<CheckIn>) {
        val currentCheckInDateTime = MutableDateTime()
        // Position of the next same-day check-in within its day, used to offset x by 0.2 per step.
        var checkInOrderedPerDay = 1
        // Starts at day 0 (the epoch date), so the first check-in normally takes the new-day
        // branch.
        var previousDaysBetween = 0

        checkInList.forEach { checkIn ->
            currentCheckInDateTime.setDate(checkIn.createdAt)
            val daysBetween = Days.daysBetween(epochDateTime, currentCheckInDateTime)

            val tmpDrawable = EmojiTextDrawable(requireContext(), checkIn.emoji)
            // Only consecutive check-ins with the same day index count as one day. For one day d,
            // the first check-in goes to d and the next four go to d+0.2, d+0.4, d+0.6 and d+0.8;
            // from the sixth on the counter is 5 and they are dropped, which also keeps them out
            // of checkInDays.
            if (daysBetween.days == previousDaysBetween) {
                // Further check-ins on an already crowded day are skipped
                if (checkInOrderedPerDay >= 5) return@forEach
                // Add entry for mood/check-in on the same day
                val sameDayEntry = Entry(
                    daysBetween.days + (0.2f * checkInOrderedPerDay),
                    (checkIn.level + 1).toFloat(),
                    tmpDrawable
                )
                chartEntryList.add(sameDayEntry)
                checkInOrderedPerDay++
            } else {
                // Reset check-in order
                checkInOrderedPerDay = 1
                // A new day resets the counter to 1, so its first entry sits on the whole day
                // index.
                val prevDayEntry = Entry(daysBetween.days.toFloat(), (checkIn.level + 1).toFloat(), tmpDrawable)
                chartEntryList.add(prevDayEntry)
            }
            // Records the whole day even for offset entries, so the second label formatter matches
            // on integer x values.
            checkInDays.add(daysBetween.days.toFloat())
            previousDaysBetween = daysBetween.days
        }
    }

    /**
     * Pads the chart with a zero entry after the Saturday that ends the current week and returns
     * that Saturday's day index; it also sets currentDateTime and lastDateTime to the following
     * Sunday.
     */
    private fun addMaxChartEntries(chartEntryList: MutableList<Entry>): Float {
        val checkInDateTime = MutableDateTime()
        var daysBetween = Days.daysBetween(epochDateTime, checkInDateTime)
        var numDays = daysBetween.days.toFloat()

        // Days left until Sunday: for Wednesday (3) it is 4, so numDays gains 3 and lands on
        // Saturday; for Sunday it is 0 and numDays gains 6, the Saturday ending the week that
        // begins today.
        val checkInDayOfWeek = 7 - checkInDateTime.dayOfWeek
        numDays += if (checkInDayOfWeek == 0) 6 else checkInDayOfWeek - 1

        val maxZeroEntry = Entry(numDays + 0.5f, 0f)
        chartEntryList.add(maxZeroEntry)

        // Moves to the Sunday after the last Saturday on the chart.
        checkInDateTime.addDays(if (checkInDayOfWeek == 0) 7 else checkInDayOfWeek)

        // currentDateTime now refers to this same mutable object, so later week moves change it in
        // place.
        currentDateTime = checkInDateTime
        lastDateTime = checkInDateTime.toDateTime()

        return numDays.toFloat()
    }

    /**
     * Attaches the data, hides the description, legend and right axis, shows exactly one week at a
     * time, installs the two-label x-axis renderer and turns off zooming and highlighting, which
     * leaves only horizontal dragging.
     */
    private fun configureChart(chart: MoodTracker, chartEntryList: List<Entry>) {
        val data = LineData(getLineDataSet(chartEntryList))
        chart.setData(data)
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.axisRight.isEnabled = false
        // A friction coefficient of 0 stops the drag as soon as the finger lifts, so the gesture
        // listener alone decides where the view settles.
        chart.dragDecelerationFrictionCoef = 0f
        // Set high so the library's visible-value limit does not stop entry icons from being drawn
        // on long histories.
        chart.setMaxVisibleValueCount(10000)
        chart.minOffset = 0.0f
        chart.setExtraOffsets(0f, 15f, 0f, 15f)
        // Together with the half-day margins in configureXAxis, each page is 7 units wide and
        // starts half a day before a Sunday.
        chart.setVisibleXRange(7f, 7f)
        // The first formatter gives the raw value as text, so 19000f becomes "19000.0"; the second
        // gives check_in_day for days listed in checkInDays and an empty string otherwise.
        chart.setXAxisRenderer(DoubleXLabelAxisRenderer(
            chart.viewPortHandler,
            chart.getXAxis(),
            chart.getTransformer(YAxis.AxisDependency.LEFT),
            object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toString()
                }
            },
            object : ValueFormatter() {

                override fun getFormattedValue(value: Float): String {
                    return if(checkInDays.contains(value)){
                        "check_in_day"
                    } else ""
                }
            },
            requireContext()
        ))
        // Scaling and highlighting are off, so the only touch input left is horizontal dragging,
        // which the gesture listener handles.
        chart.setScaleEnabled(false)
        chart.setHighlightPerTapEnabled(false)
        chart.setHighlightPerDragEnabled(false)

        // Chart Scroll Listener
        chart.onChartGestureListener = getOnChartGestureListener(chart)
    }

    /**
     * Turns a completed horizontal drag into a week change and snaps the chart to that week; only
     * gesture start and end are handled.
     */
    private fun getOnChartGestureListener(chart: MoodTracker): OnChartGestureListener {
        // Captured by the listener object, so it holds the down position between the start and end
        // callbacks.
        var startXPosition = 0f
        val onChartGestureListener = object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                if (me?.action == MotionEvent.ACTION_DOWN) {
                    startXPosition = me.getX()
                }
            }

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                // The threshold is a third of the chart width in pixels; a rightward drag past it
                // goes back a week and a leftward one goes forward, both within 1 to
                // numberOfWeeks.
                if (me?.action == MotionEvent.ACTION_UP) {
                    val endXPosition = me.getX()
                    val movedDistance = endXPosition - startXPosition
                    val swipeThreshold = (chart.width / 3).toInt()
                    // Update current week and current date time to indicate what week we're on
                    if (movedDistance > 0 && movedDistance > swipeThreshold && currentWeek > 1) {
                        // The week_num logged is relative to the latest week: 0 is the latest and
                        // -1 is one week earlier.
                        currentWeek--
                        currentDateTime.addDays(-7)
                        analyticsManager.logEvent(
                            "mood_graph_scrolled",
                            hashMapOf("week_num" to (currentWeek - numberOfWeeks).toString(), "direction" to "backward")
                        )
                    } else if (movedDistance < 0 && movedDistance < -swipeThreshold && currentWeek < numberOfWeeks) {
                        currentWeek++
                        currentDateTime.addDays(7)
                        analyticsManager.logEvent(
                            "mood_graph_scrolled",
                            hashMapOf("week_num" to (currentWeek - numberOfWeeks).toString(), "direction" to "forward")
                        )
                    }

                    // Runs even when the drag fell short of the threshold, so the chart springs
                    // back to the current week's page.
                    setDateLabels()
                    // Left edge of the selected week: with three weeks, week 2 starts 7 units
                    // after the chart minimum and week 3 starts 14 units after it.
                    val xVal = chart.xChartMin + (currentWeek - 1) * 7
                    chart.moveViewToAnimated(xVal, 0f, YAxis.AxisDependency.LEFT, 200)

                    // Set visible check-ins so they can be added as content description
                    chart.postDelayed({
                        // Delayed past the 200 ms animation, then repeats the move without
                        // animation so the chart settles exactly on the week before the
                        // description is rebuilt.
                        chart.calcVisibleCheckins(currentDateTime)
                        chart.moveViewToX(xVal)
                        moodTrackerContainer.contentDescription = chart.getAccessibilityDescription()
                    }, 250)
                }
            }

            // Tap, fling, scale and translate callbacks are required by the interface but do
            // nothing.
            override fun onChartLongPressed(me: MotionEvent?) {
                /* Not Implemented */
            }

            override fun onChartDoubleTapped(me: MotionEvent?) {
                /* Not Implemented */
            }

            override fun onChartSingleTapped(me: MotionEvent?) {
                /* Not Implemented */
            }

            override fun onChartFling(
                me1: MotionEvent?,
                me2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ) { /* Not Implemented */
            }

            override fun onChartScale(
                me: MotionEvent?,
                scaleX: Float,
                scaleY: Float
            ) { /* Not Implemented */
            }

            override fun onChartTranslate(
                me: MotionEvent?,
                dX: Float,
                dY: Float
            ) { /* Not Implemented */
            }
        }
        return onChartGestureListener
    }

    /**
     * The y range is fixed at 0 to 2 with a grid line every 0.5 and no labels, so the padding
     * entries at 0 sit on the bottom line.
     */
    private fun configureAxisLeft(axisLeft: YAxis) {
        axisLeft.granularity = 0.5f
        axisLeft.axisMinimum = 0f
        axisLeft.axisMaximum = 2f
        axisLeft.setDrawLabels(false)
        axisLeft.setDrawAxisLine(false)
        axisLeft.gridColor = resources.getColor(R.color.color_graph_dark, null)
    }

    /**
     * Labels go on both sides with no grid or axis line; the limits sit half a day outside the
     * first Sunday and the last Saturday, so each day is centered in its slot.
     */
    private fun configureXAxis(xAxis: XAxis, minimumXValue: Float, maximumXValue: Float) {
        xAxis.position = XAxis.XAxisPosition.BOTH_SIDED
        xAxis.gridColor = resources.getColor(R.color.color_graph_dark, null)
        xAxis.textSize = 11f
        ResourcesCompat.getFont(requireContext(), R.font.graphik_semibold)?.let { xAxis.typeface = it }
        xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.black)
        xAxis.yOffset = 20f
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        // The span is (maximum - minimum) + 1: for two weeks that is 13 + 1 = 14, exactly two
        // pages of 7.
        xAxis.axisMinimum = minimumXValue - 0.5f
        xAxis.axisMaximum = maximumXValue + 0.5f
    }

    /**
     * A filled smooth line with no value text and no circles; icons are on, so each check-in entry
     * draws its emoji drawable and the padding entries have none.
     */
    private fun getLineDataSet(yVals: List<Entry>): LineDataSet {
        val lineDataSet = LineDataSet(yVals, "")
        lineDataSet.color = ContextCompat.getColor(requireContext(), R.color.color_secondary)
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.fillDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.graph_background_gradient)
        lineDataSet.setDrawFilled(true)
        lineDataSet.setDrawValues(false)
        lineDataSet.setDrawIcons(true)
        lineDataSet.setDrawCircles(false)
        return lineDataSet
    }

    /**
     * Posts a check-in request bundle under new_message_key on the parent fragment manager before
     * popping, so a listener for that key receives it.
     */
    private fun performCheckIn() {
        val result = bundleOf(
            "message_arg" to resources.getString(R.string.check_in),
            "payload_arg" to "MOBILE_CHECKIN",
            "announce_accessibility_arg" to true
        )
        parentFragmentManager.setFragmentResult("new_message_key", result)
        // Close this screen and the one it was opened from
        parentFragmentManager.popBackStack()
        parentFragmentManager.popBackStack()
    }

    /**
     * Moves one week back or forward with no bounds check, then snaps the chart in the same way as
     * the swipe listener.
     */
    private fun buttonUpdateChart(incrementBackwards: Boolean) {
        if (incrementBackwards) {
            currentWeek--
            currentDateTime.addDays(-7)
            analyticsManager.logEvent(
                "mood_graph_scrolled",
                hashMapOf("week_num" to (currentWeek - numberOfWeeks).toString(), "direction" to "backward")
            )
        } else {
            currentWeek++
            currentDateTime.addDays(7)
            analyticsManager.logEvent(
                "mood_graph_scrolled", hashMapOf("week_num" to (currentWeek - numberOfWeeks).toString(), "direction" to "forward")
            )
        }

        setDateLabels()
        // The same page formula as the swipe listener: week 1 starts at the chart minimum.
        val xVal = chart.xChartMin + (currentWeek - 1) * 7
        chart.moveViewToAnimated(xVal, 0f, YAxis.AxisDependency.LEFT, 200)

        // Set visible check-ins so they can be added as content description
        chart.postDelayed({
            // Unlike the swipe path, this also moves accessibility focus to the chart container
            // once the description is updated.
            chart.calcVisibleCheckins(currentDateTime)
            chart.moveViewToX(xVal)
            moodTrackerContainer.contentDescription = chart.getAccessibilityDescription()
            moodTrackerContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }, 250)
    }

    /**
     * With one week both buttons stay hidden. With more, the latest week shows only previous, week
     * 1 shows only next, and any week in between shows both.
     */
    private fun toggleWeekButtonVisibility() {
        if (numberOfWeeks > 1) {
            if (currentWeek == numberOfWeeks) {
                previousWeekBtn.visibility = View.VISIBLE
                nextWeekBtn.visibility = View.GONE
            } else if (currentWeek == 1) {
                previousWeekBtn.visibility = View.GONE
                nextWeekBtn.visibility = View.VISIBLE
            } else {
                previousWeekBtn.visibility = View.VISIBLE
                nextWeekBtn.visibility = View.VISIBLE
            }
        } else {
            previousWeekBtn.visibility = View.GONE
            nextWeekBtn.visibility = View.GONE
        }
    }
}
