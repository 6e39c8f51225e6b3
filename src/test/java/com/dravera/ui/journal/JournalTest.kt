/*
 * Tests the gratitude journal end to end. An empty journal shows the blank text, and the add
 * button returns to the chat, where a typed line becomes a reflection on the stub. Reopening the
 * journal lists the entries newest first. Long-pressing an entry and choosing the first dialog
 * item deletes it from the stub and from the list, and deleting the last entry brings the blank
 * text back.
 */
package com.dravera.ui.journal

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravera.ui.R
import com.dravera.ui.chat.ChatFragment
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class JournalTest {
    @Test
    fun journalListsEntriesFromTheChatNewestFirstAndDeletesThem() {
        val user = TestBackend.signIn(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
        // Waits until no send is in progress and the chat holds more than one message; the test
        // calls it after each return to the chat.
        val idle = { TestBackend.await(20) { !chat.sendMessageInProgress && chat.chatMessages.size > 1 } }
        idle()
        val list = { activity.findViewById<RecyclerView>(R.id.gratitude_recyclerview) }
        // Opens the journal tab, then the gratitude section, and waits until its progress bar is
        // gone, meaning the list has loaded.
        val openJournal = {
            activity.findViewById<View>(R.id.journal_nav_layout).performClick()
            TestBackend.await { activity.findViewById<View>(R.id.reflection_gratitude_layout) != null }
            activity.findViewById<View>(R.id.reflection_gratitude_layout).performClick()
            TestBackend.await { activity.findViewById<View>(R.id.progress_bar)?.visibility == View.GONE }
        }
        openJournal()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.journal_blank_text).visibility)
        activity.findViewById<View>(R.id.add_journal_button).performClick()
        idle()
        // An older reflection is seeded directly on the stub; its fixed createdAt is earlier than
        // that of the one the chat is about to create, so it must be listed second.
        TestBackend.stub.reflections += mutableMapOf("userId" to user.id, "id" to "r-old", "reflectionType" to "gratitude", "text" to "Sunny walk", "createdAt" to 1_700_000_000_000L)
        chat.requireView().findViewById<EditText>(R.id.edit_text).setText("My friends")
        chat.requireView().findViewById<View>(R.id.send_button).performClick()
        // After the add button, the typed text is stored as a reflection, which makes two on the
        // stub.
        TestBackend.await { TestBackend.stub.reflections.size == 2 }
        idle()
        openJournal()
        // Reads entry texts only from the rows currently laid out, and treats a hidden list as
        // empty.
        val texts = { (0 until if (list().visibility == View.VISIBLE) list().childCount else 0).mapNotNull { list().getChildAt(it).findViewById<TextView>(R.id.journal_entry_textview)?.text?.toString() } }
        assertEquals(listOf("My friends", "Sunny walk"), texts())
        // Long-presses the row with this text, picks the first item of the dialog that appears,
        // and waits until neither the stub nor the list holds that text.
        val delete = { text: String ->
            (0 until list().childCount).map { list().getChildAt(it) }.first { it.findViewById<TextView>(R.id.journal_entry_textview)?.text == text }.performLongClick()
            shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
            TestBackend.await { TestBackend.stub.reflections.none { it["text"] == text } && text !in texts() }
        }
        delete("Sunny walk")
        assertEquals(listOf("My friends"), texts())
        delete("My friends")
        // After the last delete the blank text is visible and the list is gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.journal_blank_text, R.id.gratitude_recyclerview).map { activity.findViewById<View>(it).visibility })
    }
}
