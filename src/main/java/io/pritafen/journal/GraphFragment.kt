/*
 * Shows the signed-in user's check-ins as a line chart that displays one Sunday-to-Saturday week
 * at a time. The view model's check-in list is turned into chart entries, with one x unit per
 * calendar day counted from the epoch. A zero-height entry is added before the first week and
 * after the current week. A swipe across a third of the chart's width moves one week back or
 * forward, and the today button jumps back to the latest week. `currentWeek`, `numberOfWeeks` and
 * `currentDateTime` are shared by the gesture listener, the today button and `setDateLabels`, and
 * must change together so the label, chart position and accessibility text stay in step.
 */
package io.pritafen.journal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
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
import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.databinding.FragmentMoodGraphBinding
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.dravera.core.model.CheckIn
import com.dravera.core.model.CheckIns
import com.dravera.core.util.TimeUtils

import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.GraphViewModel
import io.pritafen.viewmodel.UserInfoViewModel

import java.util.Collections

import kotlin.math.roundToInt

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.MutableDateTime

class GraphFragment : Fragment() {

    /**
     * Set from the view model's result on success and handed to the chart as its full check-in
     * list.
     */
    private var checkins: List<CheckIn> = listOf()
    /**
     * Null until `generateChart` runs, so the today button does nothing to the chart before data
     * arrives.
     */
    private var chart: MoodTracker? = null

    private lateinit var binding: FragmentMoodGraphBinding
    private lateinit var graphViewModel: GraphViewModel

    private val userInfoViewModel : UserInfoViewModel by activityViewModels()

    private lateinit var analyticsManager: AnalyticsManager

    /**
     * Only its date is set to the epoch in `onCreate`, so day counts from it are whole calendar
     * days.
     */
    private val epochDateTime: MutableDateTime = MutableDateTime()

    /**
     * Day indexes (days since epoch) that have at least one check-in. The second axis formatter
     * reads it.
     */
    private val checkInDays: MutableList<Float> = mutableListOf()

    /**
     * The date for the visible week, moved by seven days per swipe and passed to the chart's
     * `calcVisibleCheckins`.
     */
    private var currentDateTime: MutableDateTime = MutableDateTime()

    /**
     * One-based index of the visible week. `numberOfWeeks` is the latest week, and swipes keep it
     * between 1 and `numberOfWeeks`.
     */
    private var currentWeek = 0
    private var numberOfWeeks = 0

    /**
     * The `currentDateTime` set by `addMaxChartEntries`, kept so the today button can restore it.
     */
    private var lastDateTime: DateTime = DateTime()

    /**
     * Month label for the latest week, shown whenever `currentWeek` equals `numberOfWeeks`.
     */
    private var currentMonth = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // `setDate(0)` sets only the date part to the epoch's date and leaves the time of day
        // unchanged.
        epochDateTime.setDate(0)

        graphViewModel = ViewModelProvider(requireActivity()).get(GraphViewModel::class.java)

        analyticsManager = AnalyticsManager.getInstance(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mood_graph, container, false)

        // Paired with `onDestroyView`, which enables the top navigation's accessibility again.
        mainActivity.enableAccessibilityForTopNav(false)
        binding.toolbar.setNavigationOnClickListener {
            (requireActivity() as MainActivity).fragmentBackNav()
        }

        binding.checkInButton.setOnClickListener {
            analyticsManager.logEvent("insights_check_in_touched")
            performCheckIn()
        }

        binding.chartTodayLayout.setOnClickListener {
            // Resets to the latest week. A fresh mutable copy is made because swipes later call
            // `addDays` on `currentDateTime` in place.
            currentWeek = numberOfWeeks
            currentDateTime = lastDateTime.toMutableDateTime()

            binding.moodChart.moveViewToAnimated(binding.moodChart.xChartMax, 0F, YAxis.AxisDependency.LEFT, 400)
            binding.chartTodayLayout.animate().alpha(0F).setDuration(200).start()
            binding.chartDateTextView.text = currentMonth

            analyticsManager.logEvent("mood_graph_today")

            chart?.let {
                it.calcVisibleCheckins(currentDateTime)

                binding.moodTrackerContainer.contentDescription = it.getAccessibilityDescription()

                // Force accessibility to read chart description immediately
                binding.moodTrackerContainer.requestFocus()
                binding.moodTrackerContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }

        ViewUtils.setAccessibilityDelegate(binding.toolbar, null, requireContext().getString(R.string.return_to_chat_screen))

        ViewUtils.setAccessibilityDelegate(binding.checkInButton, requireContext().getString(R.string.button),
                requireContext().getString(R.string.start_new_checkin))

        ViewUtils.setAccessibilityDelegate(binding.chartTodayLayout, requireContext().getString(R.string.button),
                requireContext().getString(R.string.return_to_recent_checkins))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view's lifecycle, so updates stop when the view is destroyed, even if
        // the fragment lives on.
        graphViewModel.getCheckIns(UserManager.getInstance(mainActivity.applicationContext).userId()).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    binding.graphProgressBar.visibility = View.VISIBLE
                    binding.moodChart.visibility = View.INVISIBLE
                }
                Status.SUCCESS -> {
                    binding.graphProgressBar.visibility = View.GONE

                    val checkIns = it.data as CheckIns?

                    if (checkIns != null && checkIns.checkIns.isNotEmpty()) {
                        checkins = checkIns.checkIns

                        binding.moodChart.visibility = View.VISIBLE

                        val chartEntries = mutableListOf<Entry>()

                        // The order matters. The min entry must come first to get the start
                        // Sunday. `addMaxChartEntries` then sets `currentDateTime`, which the
                        // month label below reads.
                        val minValue = addMinChartEntries(chartEntries, checkIns.checkIns[0])

                        addChartEntries(chartEntries, checkIns.checkIns)

                        val maxValue = addMaxChartEntries(chartEntries)

                        // The range runs from a Sunday to a Saturday, so it is seven times the
                        // week count less one. For example, Sunday 18997 to Saturday 19010 is 13
                        // days, and 13/7 rounds to 2 weeks.
                        numberOfWeeks = ((maxValue - minValue) / 7).roundToInt()

                        currentWeek = numberOfWeeks
                        currentMonth = TimeUtils.getDate(currentDateTime.millis, "MMMM yyyy")

                        binding.chartDateTextView.text = currentMonth

                        // Entries must be in ascending x order for the chart library.
                        Collections.sort(chartEntries, EntryXComparator())

                        generateChart(chartEntries, checkins, minValue, maxValue)
                    } else {
                        binding.graphMessageTextView.visibility = View.VISIBLE
                        binding.graphMessageTextView.text = getString(R.string.no_check_ins_yet)
                        binding.moodChart.visibility = View.INVISIBLE
                    }
                }
                Status.ERROR -> {
                    binding.graphProgressBar.visibility = View.GONE
                    binding.moodChart.visibility = View.INVISIBLE
                    binding.graphMessageTextView.visibility = View.VISIBLE
                    binding.graphMessageTextView.text = getString(R.string.general_something_went_wrong)
                }
            }
        }

        //Observe if checkin is enabled
        userInfoViewModel.getOnBoardingStatus().observe(viewLifecycleOwner){
            // A null status leaves the button's enabled state as it was.
            it?.let { enabled -> binding.checkInButton.isEnabled = enabled }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mainActivity.enableAccessibilityForTopNav(true)
    }

    /**
     * Creates and configures mood tracker chart
     */
    private fun generateChart(entryList: MutableList<Entry>, checkIns: List<CheckIn>, minValue: Float, maxValue: Float) {
        chart = binding.moodChart

        chart?.let {
            val leftAxis = it.axisLeft
            configureAxisLeft(leftAxis)

            val xAxis = it.xAxis
            configureXAxis(xAxis, minValue, maxValue)

            configureChart(it, entryList)

            it.totalCheckIns = checkIns
            it.calcVisibleCheckins(currentDateTime)

            it.moveViewToX(it.xChartMax)

            binding.moodTrackerContainer.contentDescription = it.getAccessibilityDescription()
        }
    }

    /**
     * Updates the today button and the month label for the current week of the graph
     */
    internal fun setDateLabels() {
        // The today button fades in whenever an earlier week is shown and fades out on the latest
        // one.
        if (currentWeek < numberOfWeeks) {
            binding.chartTodayLayout.animate().alpha(1F).setDuration(200).start()
        } else {
            binding.chartTodayLayout.animate().alpha(0F).setDuration(200).start()
        }

        binding.chartDateTextView.text = if (currentWeek == numberOfWeeks) currentMonth else TimeUtils.getDate(currentDateTime.millis, "MMMM yyyy")
    }

    /**
     * Adds an empty entry at the start of the first check-in's week.
     * Returns its distance in days from epoch.
     */
    private fun addMinChartEntries(chartEntryList: MutableList<Entry>, firstCheckIn: CheckIn) : Float {
        val firsCheckInDate = MutableDateTime()
        firsCheckInDate.setDate(firstCheckIn.createdAt)

        val firstCheckInDay = firsCheckInDate.dayOfWeek
        var minDays = Days.daysBetween(epochDateTime, firsCheckInDate).days.toFloat()

        if(firstCheckInDay < 7) {
            minDays -= firstCheckInDay
            chartEntryList.add(Entry(minDays - 0.5F, 0F))
        }

        return minDays
    }

    /**
     * Create entries from all users check ins
     */
    private fun addChartEntries(chartEntryList: MutableList<Entry>, checkIns: List<CheckIn>) {
        val checkInDate = MutableDateTime()

        var previousDate = 0
        var count = 1

        checkIns.forEach {
            checkInDate.setDate(it.createdAt)

            val days = Days.daysBetween(epochDateTime, checkInDate).days

            val drawable = EmojiTextDrawable(requireContext(), it.emoji)

            if(days == previousDate) {
                // At most three check-ins are plotted per day
                if (count >= 3) return@forEach
                chartEntryList.add(Entry(days + (count * 0.33F), (it.level + 1).toFloat(), drawable))
                count++
            } else {
                chartEntryList.add(Entry(days.toFloat(), (it.level + 1).toFloat(), drawable))
                count = 1
            }

            checkInDays.add(days.toFloat())

            previousDate = days
        }
    }

    /**
     * Create extra entries after most recent checkin to make plot look continuous.
     * Returns time stamp of distance in days from epoch.
     */
    private fun addMaxChartEntries(chartEntryList: MutableList<Entry>): Float {
        val today = MutableDateTime()
        val currentDays = Days.daysBetween(epochDateTime, today).days
        val offset = 7 - today.dayOfWeek

        var maxDays = currentDays.toFloat()
        maxDays += if(offset == 0) 6 else offset - 1

        chartEntryList.add(Entry(maxDays + 0.5F, 0F))

        // Moves `today` forward by `offset` days, to the coming Sunday, or leaves it on today if
        // today is Sunday. It then becomes both `currentDateTime` and the saved `lastDateTime`.
        today.addDays(offset)
        currentDateTime = today
        lastDateTime = today.toDateTime()

        return maxDays
    }

    /**
     * Configures chart with whole chart view
     */
    private fun configureChart(chart: MoodTracker, entryList: List<Entry>) {
        chart.data = LineData(getLineDataSet(entryList))

        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.axisRight.isEnabled = false

        // Zero friction stops fling momentum, so only the gesture listener's week snapping moves
        // the view.
        chart.dragDecelerationFrictionCoef = 0F
        // The library only draws values and icons while the entry count stays under this limit, so
        // a high limit keeps the emoji icons showing.
        chart.setMaxVisibleValueCount(10000)
        chart.minOffset = 0F
        chart.setExtraOffsets(0F, 15F, 0F, 15F)
        // Fixing the visible range at 7 shows exactly one week of day units.
        chart.setVisibleXRange(7F, 7F)
        chart.setXAxisRenderer(DoubleXLabelAxisRenderer(chart.viewPortHandler, chart.xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT), object :
            ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toString()
            }
        },
            object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Exact float match. Only whole-day label values listed in `checkInDays` get
                    // the marker string. Every other label value gets an empty string.
                    return if (checkInDays.contains(value)) "check_in_day" else ""
                }
            }, requireContext()))

        chart.setScaleEnabled(false)
        chart.isHighlightPerTapEnabled = false
        chart.isHighlightPerDragEnabled = false

        chart.onChartGestureListener = getOnChartGestureListener(chart)
    }

    /**
     * `startIndex` is captured by the returned listener and keeps the touch-down x between the
     * start and end callbacks.
     */
    private fun getOnChartGestureListener(chart: MoodTracker): OnChartGestureListener {
        var startIndex = 0F
        return object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                if(me != null && me.action == MotionEvent.ACTION_DOWN)
                    startIndex = me.x
            }

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                if(me != null && me.action == MotionEvent.ACTION_UP) {
                    val endIndex = me.x

                    val diff = endIndex - startIndex
                    val swipeWidth = chart.width / 3

                    // A rightward drag longer than a third of the width goes back one week, and a
                    // leftward one goes forward. Drags at the first or latest week, and shorter
                    // drags, leave the week unchanged but still snap the view back to it.
                    if (diff > 0 && diff > swipeWidth && currentWeek > 1) {
                        currentWeek--
                        currentDateTime.addDays(-7)

                        // `week_num` is 0 for the latest week and negative for earlier ones. For
                        // example, week 3 of 5 logs "-2".
                        val eventProps = hashMapOf("week_num" to (currentWeek - numberOfWeeks).toString(), "direction" to "backward")
                        analyticsManager.logEvent("mood_graph_scrolled", eventProps)
                    } else if (diff < 0 && diff < -swipeWidth && currentWeek < numberOfWeeks) {
                        currentWeek++
                        currentDateTime.addDays(7)

                        val eventProps = hashMapOf("week_num" to (currentWeek - numberOfWeeks).toString(), "direction" to "forward")
                        analyticsManager.logEvent("mood_graph_scrolled", eventProps)
                    }

                    setDateLabels()

                    // The axis starts at the first Sunday minus 0.5, so week n begins 7*(n-1)
                    // units later. For example, with `xChartMin` at 18996.5, week 2 starts at
                    // 19003.5.
                    val visibleIndex = chart.xChartMin + (7 * (currentWeek - 1))

                    chart.moveViewToAnimated(visibleIndex, 0F, YAxis.AxisDependency.LEFT, 200)

                    // Runs after the 200 ms animation ends. It recomputes the visible check-ins
                    // and snaps to the exact position in case the animation stopped short.
                    chart.postDelayed({
                        chart.calcVisibleCheckins(currentDateTime)
                        chart.moveViewToX(visibleIndex)

                        binding.moodTrackerContainer.contentDescription = chart.getAccessibilityDescription()
                    }, 250)
                }
            }
            override fun onChartLongPressed(me: MotionEvent?) {}
            override fun onChartDoubleTapped(me: MotionEvent?) {}
            override fun onChartSingleTapped(me: MotionEvent?) {}
            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}
            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}
            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}
        }
    }

    private fun configureXAxis(xAxis: XAxis, minValue: Float, maxValue: Float) {
        xAxis.position = XAxis.XAxisPosition.BOTH_SIDED
        xAxis.gridColor = resources.getColor(R.color.color_graph_dark, null)
        xAxis.textSize = 11F

       val typeface = ResourcesCompat.getFont(requireContext(), R.font.graphik_semibold)
        typeface?.let {
            xAxis.typeface = it
        }

        xAxis.yOffset = 20F

        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)

        // Matches the half-day padding entries, so the first and last days are fully inside the
        // axis.
        xAxis.axisMinimum = minValue - 0.5F
        xAxis.axisMaximum = maxValue + 0.5F
    }

    private fun configureAxisLeft(axisLeft: YAxis) {
        axisLeft.granularity = 0.50f
        // Check-ins are plotted at level+1, and padding entries at 0 sit on this minimum.
        axisLeft.axisMinimum = 0f
        axisLeft.axisMaximum = 2f
        axisLeft.setDrawLabels(false)
        axisLeft.setDrawAxisLine(false)
        axisLeft.gridColor = resources.getColor(R.color.color_graph_dark, null)
    }

    private fun getLineDataSet(entryList: List<Entry>): LineDataSet {
        val set1 = LineDataSet(entryList, "")
        set1.color = ContextCompat.getColor(requireContext(), R.color.color_secondary)
        // Horizontal bezier smooths the line between daily points, and the fill drawable shades
        // the area beneath it.
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set1.fillDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.graph_background_gradient)
        set1.setDrawFilled(true)
        set1.setDrawValues(false)
        set1.setDrawIcons(true)
        set1.setDrawCircles(false)
        return set1
    }

    /**
     * Sends a check-in message and payload through the parent fragment manager's result key, then
     * navigates back.
     */
    private fun performCheckIn() {
        val resultBundle = bundleOf(
                "message_arg" to resources.getString(R.string.check_in),
                "payload_arg" to "MOBILE_CHECKIN")

        parentFragmentManager.setFragmentResult("new_message_key", resultBundle)
        mainActivity.fragmentBackNav(true)
    }

    /**
     * Throws if the fragment is not attached to a `MainActivity`, so it is only used while the
     * fragment is attached.
     */
    private val mainActivity : MainActivity
        get() = activity as MainActivity
}
