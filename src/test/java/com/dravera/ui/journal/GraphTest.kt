/*
 * Tests the mood graph on the reflections sheet. GraphScreen signs in, starts MainActivity and
 * waits for the chat to load. It then fixes the Joda-Time clock at noon of the given day and opens
 * the journal tab, so the week shown follows that date; each @After hook restores the system
 * clock. Check-ins are added straight to the stub, and the graph is read through the
 * contentDescription of the mood tracker container, which names the week range, the check-in count
 * and the emojis.
 */
package com.dravera.ui.journal

import android.view.View
import android.widget.TextView
import com.dravera.ui.R
import com.dravera.ui.chat.ChatFragment
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A signed-in user's chat, today fixed at noon of [today], with the reflections sheet open. */
open class GraphScreen(today: String) {
    val user = TestBackend.signIn(RuntimeEnvironment.getApplication())
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Empty when no description is set, so open can wait for it to become non-empty.
     */
    val description get() = activity.findViewById<View>(R.id.mood_tracker_container).contentDescription?.toString().orEmpty()

    init {
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
        // The clock is fixed only after the chat's first exchange has completed.
        TestBackend.await(20) { !chat.sendMessageInProgress && chat.chatMessages.size > 1 }
        // Only Joda-Time reads this fixed clock; for "2024-06-19" it is set to 2024-06-19T12:00
        // local time.
        DateTimeUtils.setCurrentMillisFixed(DateTime.parse(today + "T12:00").millis)
        activity.findViewById<View>(R.id.journal_nav_layout).performClick()
        TestBackend.await { activity.findViewById<View>(R.id.reflection_mood_layout) != null }
    }

    /** Records check-ins at noon of [days] on the stand-in (grinning face, crying face for index [sad]). */
    fun checkIns(vararg days: String, sad: Int = -1) = days.forEachIndexed { i, d ->
        TestBackend.stub.checkIns += mutableMapOf("userId" to user.id, "createdAt" to DateTime.parse(d + "T12:00").millis,
            "checkInNumber" to i + 1, "level" to if (i == sad) 0.0 else 1.0, "emoji" to if (i == sad) "😢" else "😄")
    }

    fun open(shown: () -> Boolean = { description.isNotEmpty() }) {
        activity.findViewById<View>(R.id.reflection_mood_layout).performClick()
        // By default waits for a non-empty description; callers can pass another condition, as the
        // empty-state test does.
        TestBackend.await(done = shown)
    }

    fun tap(id: Int) {
        // Takes a snapshot of the description and waits for it to change, so the tap is known to
        // have redrawn the week.
        val before = description
        activity.findViewById<View>(id).performClick()
        TestBackend.await { description != before }
    }

    /**
     * Gives the visibility of the previous-week and next-week buttons, in that order.
     */
    fun buttons() = listOf(R.id.previous_week_button, R.id.next_week_button).map { activity.findViewById<View>(it).visibility == View.VISIBLE }
}

@RunWith(RobolectricTestRunner::class)
class GraphTest {
    @After
    fun systemClock() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun moodGraphPagesThroughTheWeeksAndStartsACheckIn() = with(GraphScreen("2024-06-19")) {
        // 2024-06-19 is a Wednesday, so the current Sunday-to-Saturday week holds 06-17 (index 1,
        // the crying face) and 06-18, the week before is empty, and two weeks back holds 06-05.
        checkIns("2024-06-05", "2024-06-17", "2024-06-18", sad = 1)
        open()
        assertEquals("June 2024", activity.findViewById<TextView>(R.id.chart_date_text_view).text.toString())
        // Next is hidden on the current week, and previous is hidden once the week of the earliest
        // check-in is reached.
        assertEquals(listOf(true, false), buttons())
        assertTrue(description, description.contains("Showing 2 check-ins.") && description.contains("crying face"))
        tap(R.id.previous_week_button)
        assertTrue(description, description.contains("No check-ins this week."))
        assertEquals(listOf(true, true), buttons())
        tap(R.id.previous_week_button)
        assertTrue(description, description.contains("Showing 1 check-ins.") && description.contains("grinning face"))
        assertEquals(listOf(false, true), buttons())
        tap(R.id.next_week_button)
        assertTrue(description, description.contains("No check-ins this week."))
        // The check-in button sends a MOBILE_CHECKIN message and closes the sheet, leaving the
        // back stack empty.
        activity.findViewById<View>(R.id.check_in_button).performClick()
        TestBackend.await { TestBackend.stub.messages.any { it["userId"] == user.id && it["payload"] == "MOBILE_CHECKIN" } }
        TestBackend.await { activity.supportFragmentManager.backStackEntryCount == 0 }
    }
}

@RunWith(RobolectricTestRunner::class)
class GraphWeekRangeTest {
    @After
    fun systemClock() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun noCheckInsShowTheEmptyStateAndAWeekRunsSundayToSaturdayAlsoOnSundays() = with(GraphScreen("2024-06-16")) {
        val message = { activity.findViewById<TextView>(R.id.graph_message_text_view) }
        // Without check-ins, open waits on the empty-state message rather than the description.
        open { message()?.text == "No check-ins yet" }
        activity.onBackPressedDispatcher.onBackPressed()
        // 2024-06-16 is a Sunday, so the current week starts on the fixed day itself: both
        // check-ins on the 16th fall in June 16–22, and the one on Saturday the 15th falls in the
        // week before.
        checkIns("2024-06-15", "2024-06-16", "2024-06-16")
        open()
        assertTrue(description, description.contains("from Sunday, June 16, 2024 to Saturday, June 22, 2024.") && description.contains("Showing 2 check-ins."))
        tap(R.id.previous_week_button)
        assertTrue(description, description.contains("from Sunday, June 9, 2024 to Saturday, June 15, 2024.") && description.contains("Showing 1 check-ins."))
    }
}
