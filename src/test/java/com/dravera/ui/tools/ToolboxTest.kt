/*
 * Checks the toolbox sheet against the tools the stub's user record returns. The first test adds a
 * locked tool in a second category, expects a header and a list for each category, and checks that
 * only the unlocked tool's dialog sends its payload and closes the sheet. The second test starts
 * with no tools and reads the explanation bubbles. After the user sends a chat message, one tool
 * must appear with a different bubble.
 */
package com.dravera.ui.tools

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dravera.ui.R
import com.dravera.ui.chat.ChatFragment
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class ToolboxTest {
    @Test
    fun toolboxShowsToolsByCategoryAndStartsAToolInTheChat() {
        val user = TestBackend.signIn(RuntimeEnvironment.getApplication())
        // The stub's user record holds a mutable tools list, so changing it before the activity is
        // built changes what the app receives.
        val tools = TestBackend.stub.users[user.id]!!["tools"] as MutableList<Any?>
        // A locked tool with a blank payload and image, in a category of its own.
        tools += mapOf("key" to "reframe", "title" to "Reframe a thought", "payload" to "", "imageUrl" to "", "locked" to true, "category" to "thinking")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
        // The chat is treated as idle once no send is in progress and it holds more than one
        // message.
        TestBackend.await(20) { !chat.sendMessageInProgress && chat.chatMessages.size > 1 }
        activity.findViewById<View>(R.id.tools_nav_layout).performClick()
        val items = { activity.findViewById<ViewGroup>(R.id.toolbox_items_layout) }
        // Four children are expected, and the assertions below read them as header, list, header,
        // list.
        TestBackend.await { items()?.childCount == 4 }
        val views = (0 until 4).map { items().getChildAt(it) }
        // Category headers must appear in the order calm, thinking.
        assertEquals(listOf("calm", "thinking"), listOf(views[0], views[2]).map { (it as TextView).text.toString() })
        // Each category list holds one tool, read as its first child.
        val cells = listOf(views[1], views[3]).map { (it as RecyclerView).getChildAt(0) }
        assertEquals(listOf("Calm breathing", "Reframe a thought"), cells.map { it.findViewById<TextView>(R.id.tool_text_view).text.toString() })
        // The latest dialog is captured so the locked tool can be shown to open none.
        val before = ShadowDialog.getLatestDialog()
        cells[1].findViewById<View>(R.id.tool_layout).performClick()
        assertSame(before, ShadowDialog.getLatestDialog())
        // Only the unlocked tool opens a dialog, and its positive button must send the
        // TOOL_BREATHING payload to the stub.
        cells[0].findViewById<View>(R.id.tool_layout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.await { TestBackend.stub.messages.any { it["userId"] == user.id && it["payload"] == "TOOL_BREATHING" } }
        // Starting a tool must also remove the ToolboxFragment.
        TestBackend.await { activity.supportFragmentManager.fragments.none { it is ToolboxFragment } }
    }
}

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class ToolboxUnlockTest {
    @Test
    fun anEmptyToolboxShowsAToolUnlockedInTheChat() {
        val user = TestBackend.signIn(RuntimeEnvironment.getApplication())
        (TestBackend.stub.users[user.id]!!["tools"] as MutableList<Any?>).clear()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
        // Kept as a lambda so the same idle wait can run again after the message is sent.
        val idle = { TestBackend.await(20) { !chat.sendMessageInProgress && chat.chatMessages.size > 1 } }
        idle()
        // Reads the text of every laid-out bubble in the conversation list, in order.
        val bubbles = { activity.findViewById<RecyclerView>(R.id.conversation_recycler_view).let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.conversation_text_view).text.toString() } } }
        activity.findViewById<View>(R.id.tools_nav_layout).performClick()
        // An empty toolbox has one child in its items layout and shows two bubbles.
        TestBackend.await { activity.findViewById<ViewGroup>(R.id.toolbox_items_layout)?.childCount == 1 && bubbles().size == 2 }
        assertEquals(listOf("Your toolbox is empty for now.", "Tools you learn will appear here."), bubbles())
        activity.findViewById<View>(R.id.close_sheet_image_view).performClick()
        // Sending "new tool" must leave the user with one tool, so the next opening shows two
        // items-layout children and a single bubble.
        chat.requireView().findViewById<EditText>(R.id.edit_text).setText("new tool")
        chat.requireView().findViewById<View>(R.id.send_button).performClick()
        idle()
        activity.findViewById<View>(R.id.tools_nav_layout).performClick()
        TestBackend.await { activity.findViewById<ViewGroup>(R.id.toolbox_items_layout)?.childCount == 2 && bubbles().size == 1 }
        assertEquals(listOf("Here is the tool you have learned so far."), bubbles())
        // Child 1 of the items layout is the list, and its first cell is the learned tool.
        val cell = (activity.findViewById<ViewGroup>(R.id.toolbox_items_layout).getChildAt(1) as RecyclerView).getChildAt(0)
        assertEquals("Calm breathing", cell.findViewById<TextView>(R.id.tool_text_view).text.toString())
    }
}
