package com.dravera.ui.tools

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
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
        val tools = TestBackend.stub.users[user.id]!!["tools"] as MutableList<Any?>
        tools += mapOf("key" to "reframe", "title" to "Reframe a thought", "payload" to "", "imageUrl" to "", "locked" to true, "category" to "thinking")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
        TestBackend.await(20) { !chat.sendMessageInProgress && chat.chatMessages.size > 1 }
        activity.findViewById<View>(R.id.tools_nav_layout).performClick()
        val items = { activity.findViewById<ViewGroup>(R.id.toolbox_items_layout) }
        TestBackend.await { items()?.childCount == 4 }
        val views = (0 until 4).map { items().getChildAt(it) }
        assertEquals(listOf("calm", "thinking"), listOf(views[0], views[2]).map { (it as TextView).text.toString() })
        val cells = listOf(views[1], views[3]).map { (it as RecyclerView).getChildAt(0) }
        assertEquals(listOf("Calm breathing", "Reframe a thought"), cells.map { it.findViewById<TextView>(R.id.tool_text_view).text.toString() })
        val before = ShadowDialog.getLatestDialog()
        cells[1].findViewById<View>(R.id.tool_layout).performClick()
        assertSame(before, ShadowDialog.getLatestDialog())
        cells[0].findViewById<View>(R.id.tool_layout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.await { TestBackend.stub.messages.any { it["userId"] == user.id && it["payload"] == "TOOL_BREATHING" } }
        TestBackend.await { activity.supportFragmentManager.fragments.none { it is ToolboxFragment } }
    }
}
