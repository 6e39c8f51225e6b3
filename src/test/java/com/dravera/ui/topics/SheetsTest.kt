/*
 * Checks the topics sheet against the navigation data in the stub's user record. The first
 * category's modules are changed before the activity is built: module 1 is marked completed, and a
 * third module is copied from it and made unavailable. The test then expands the only topic row
 * and checks each module's title, status and button label. Starting the first module must send its
 * payload and close the topic list.
 */
package com.dravera.ui.topics

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravera.ui.R
import com.dravera.ui.chat.ChatFragment
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class SheetsTest {
    @Test
    fun topicsSheetShowsModuleStatesAndStartsAModuleInTheChat() {
        val user = TestBackend.signIn(RuntimeEnvironment.getApplication())
        // The navigation map and its lists are mutable in the stub, so these edits change what the
        // app loads.
        val nav = TestBackend.stub.users[user.id]!!["navigation"] as Map<String, Any?>
        val modules = (nav["categories"] as List<MutableMap<String, Any?>>)[0]["modules"] as MutableList<Any?>
        (modules[1] as MutableMap<String, Any?>)["completed"] = true
        // Map plus map copies module 1 and overrides title, key, availability and completion, so
        // "Sleep well" differs only in those fields.
        modules += (modules[1] as Map<String, Any?>) + mapOf("title" to "Sleep well", "key" to "sleep", "available" to false, "completed" to false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
        TestBackend.await(20) { !chat.sendMessageInProgress && chat.chatMessages.size > 1 }
        activity.findViewById<View>(R.id.topics_nav_layout).performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.topics_recycler_view) }
        // One topic row is expected, and it is the category edited above.
        TestBackend.await { list()?.childCount == 1 }
        list().getChildAt(0).findViewById<View>(R.id.topic_item_layout).performClick()
        val details = { list().getChildAt(0).findViewById<ViewGroup>(R.id.topic_detail_layout) }
        TestBackend.await { details().visibility == View.VISIBLE }
        // Child 0 of the detail layout is skipped; the module rows start at index 1.
        val shown = (1 until details().childCount).map { details().getChildAt(it) }
        assertEquals(listOf("Managing stress", "Gratitude", "Sleep well"), shown.map { it.findViewById<TextView>(R.id.module_title_text_view).text.toString() })
        // Only the first two modules' status texts are checked.
        assertEquals(listOf("In progress", "Done"), shown.take(2).map { it.findViewById<TextView>(R.id.module_status_text_view).text.toString() })
        val buttons = shown.map { it.findViewById<Button>(R.id.module_start_button) }
        // The button label follows the module's state: not completed gives Start, completed gives
        // Repeat, unavailable gives Locked. The locked button must also be disabled.
        assertEquals(listOf("Start", "Repeat", "Locked"), buttons.map { it.text.toString() })
        assertFalse(buttons[2].isEnabled)
        buttons[0].performClick()
        TestBackend.await { TestBackend.stub.messages.any { it["userId"] == user.id && it["payload"] == "MODULE_STRESS" } }
        // Starting a module must both send MODULE_STRESS to the stub and remove the
        // TopicListFragment.
        TestBackend.await { activity.supportFragmentManager.fragments.none { it is TopicListFragment } }
    }
}
