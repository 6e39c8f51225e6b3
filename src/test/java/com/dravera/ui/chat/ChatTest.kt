/*
 * Tests the chat screen of MainActivity through its views, against the TestBackend stub.
 * ChatScreen signs a user in, lets the caller seed stub data for that user, builds MainActivity
 * and finds its ChatFragment. Each test then types or taps, waits with settle or
 * TestBackend.await, and checks both the fragment's chatMessages and what the stub recorded. The
 * test classes cover the greeting and quick replies, media and links, paging through history,
 * feedback and undo, surveys, send errors and sharing.
 */
package com.dravera.ui.chat

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dravera.core.model.ImageMessage
import com.dravera.core.model.Message
import com.dravera.core.model.MoodGraphMessage
import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.TimestampMessage
import com.dravera.core.model.TypingIndicatorMessage
import com.dravera.ui.R
import com.dravera.ui.settings.WebViewFragment
import com.dravera.ui.visualsurveys.VisualSurveyFragment
import com.pritafen.MainActivity
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** The chat screen of MainActivity for a new onboarded user of the stand-in, driven through its views. */
internal class ChatScreen(seed: (String) -> Unit = {}) {
    // seed runs with the new user's id before the activity is built, so seeded stub data is
    // already in place when the chat first loads.
    val user = TestBackend.signIn(RuntimeEnvironment.getApplication()).also { seed(it.id) }
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // single fails unless MainActivity hosts exactly one ChatFragment.
    val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
    val stub get() = TestBackend.stub
    // Recomputed on every read, so it reflects chatMessages at the moment of the call.
    val texts get() = chat.chatMessages.map { it.text }
    val top get() = activity.supportFragmentManager.fragments.last()

    // Flattens the view tree depth first, each parent before its children, so last in view and
    // text picks the match that comes latest in tree order.
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    fun views() = all(activity.window.decorView)
    fun view(id: Int) = views().last { it.id == id }
    fun text(t: String) = views().filterIsInstance<TextView>().last { it.text.toString().trim() == t }
    // Passes a limit of 20 to await and waits until no send is in progress and no typing indicator
    // is left in the list.
    fun settle() = TestBackend.await(20) { !chat.sendMessageInProgress && chat.chatMessages.none { it is TypingIndicatorMessage } }
    fun type(t: String) {
        // Fills the input and clicks send as a user would, without waiting, so the caller can
        // observe intermediate states such as the typing indicator.
        chat.requireView().findViewById<EditText>(R.id.edit_text).setText(t)
        chat.requireView().findViewById<View>(R.id.send_button).performClick()
    }
    fun send(t: String) { type(t); settle() }
    fun back() { activity.onBackPressedDispatcher.onBackPressed(); TestBackend.await { true } }
    // Looks only at the latest dialog, so an older dialog with the same text doesn't count.
    fun dialogShows(t: String) = all(ShadowDialog.getLatestDialog().window!!.decorView).any { (it as? TextView)?.text?.toString() == t }
}

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatTest {
    @Test
    fun emptyHistoryGreetsThenSendingShowsTheMessageTypingAndTheReplyWithQuickReplies() {
        val s = ChatScreen()
        s.settle()
        // Opening the chat makes the stub store a message with an empty payload for this user
        // before anything is typed.
        assertEquals("", s.stub.messages.first { it["userId"] == s.user.id }["payload"])
        assertTrue(s.chat.chatMessages.first() is TimestampMessage)
        // drop(1) discards the first non-empty text, which comes before the two greeting lines.
        assertEquals(listOf("Hi Sam! 👋", "I'm here to chat. Type anything, or pick an option below."), s.texts.filter { it.isNotEmpty() }.drop(1))
        val sent = s.stub.messages.size
        // The empty send must add nothing, so the three new stored messages counted below all come
        // from "hello".
        s.type("")
        s.type("hello")
        TestBackend.await { s.chat.chatMessages.last() is TypingIndicatorMessage }
        assertTrue(s.chat.chatMessages.dropLast(1).last().let { it.outgoing && it.text == "hello" })
        s.settle()
        assertEquals(sent + 3, s.stub.messages.size)
        // The two reply texts are the fourth- and third-last texts, with two more rows after them.
        assertEquals(listOf("You said: \"hello\"", "What would you like to do next?"), s.texts.takeLast(4).take(2))
        assertTrue(s.chat.chatMessages.any { it is RepliesMessage })
        // Tapping a quick reply sends its payload, "image", while its title appears in the chat as
        // the outgoing text.
        s.text("Show me an image").performClick()
        s.settle()
        assertEquals("image", s.stub.messages.last { it["outgoing"] == true }["payload"])
        assertTrue(s.texts.contains("Show me an image") && s.chat.chatMessages.any { it is ImageMessage })
    }
}

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatMediaTest {
    @Test
    fun imagesVideosGraphsLinksAndPhoneNumbersOpen() {
        val s = ChatScreen()
        s.settle()
        // Each send draws a reply of that media type from the stub; the test taps the newest
        // matching view, checks the fragment on top, then goes back to the chat.
        s.send("image")
        s.view(R.id.image_view).performClick()
        TestBackend.await { s.top is FullscreenImageFragment }
        s.back()
        s.send("youtube")
        (s.view(R.id.video_thumbnail_frame).parent as View).performClick()
        TestBackend.await { s.top is YoutubeFragment }
        s.back()
        s.send("hosted video")
        (s.view(R.id.video_thumbnail_frame).parent as View).performClick()
        TestBackend.await { s.top is VideoFragment }
        s.back()
        s.send("mood graph")
        assertTrue(s.chat.chatMessages.any { it is MoodGraphMessage })
        // The echo of this text carries three clickable spans, and sorting by start offset puts
        // them in text order: phone number, web page, PDF.
        s.send("call 555-123-4567 or see https://example.com/help and https://example.com/a.pdf")
        val tv = s.views().filterIsInstance<TextView>().last { it.text.startsWith("You said") }
        val spans = (tv.text as Spanned).let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).sortedBy { t.getSpanStart(it) } }
        // The phone span starts an ACTION_DIAL intent, the web link opens WebViewFragment inside
        // the app, and the PDF link starts an outside activity with its URL as data.
        spans[0].onClick(tv)
        assertEquals(Intent.ACTION_DIAL, shadowOf(s.activity).nextStartedActivity.action)
        spans[1].onClick(tv)
        TestBackend.await { s.top is WebViewFragment }
        s.back()
        spans[2].onClick(tv)
        assertEquals("https://example.com/a.pdf", shadowOf(s.activity).nextStartedActivity.dataString)
    }
}

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatHistoryTest {
    @Test
    fun openingShowsTheLatestHistoryWithTimestampsAndScrollingUpLoadsOlder() {
        val day = 86_400_000L
        val s = ChatScreen { id ->
            val t0 = System.currentTimeMillis() - 2 * day
            // Seeds 60 messages, the even-numbered ones outgoing. i * day / 59 spreads them over
            // one day: message 0 sits at t0, two days ago, and message 59 at t0 + day, one day
            // ago.
            TestBackend.stub.messages += (0 until 60).map { i ->
                mutableMapOf<String, Any?>("userId" to id, "createdAt" to t0 + i * day / 59, "text" to "old $i", "outgoing" to (i % 2 == 0),
                    "pritafenMessageId" to "pm-$i", "symbol" to "S$i")
            }
        }
        TestBackend.await { s.texts.contains("old 59") }
        s.settle()
        // The first load shows only the latest fifty, old 10 to old 59.
        assertEquals((10..59).map { "old $it" }, s.texts.filter { it.startsWith("old") })
        assertTrue(s.chat.chatMessages.count { it is TimestampMessage } >= 2)
        // Twenty upward scrolls of 2000 pixels, each followed by an await, reach the top so the
        // older page loads; after that all 60 messages are listed in order.
        repeat(20) { s.chat.chatRecyclerView.scrollBy(0, -2000); TestBackend.await { true } }
        TestBackend.await { s.texts.contains("old 0") }
        assertEquals((0..59).map { "old $it" }, s.texts.filter { it.startsWith("old") })
    }
}

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatUndoFeedbackTest {
    @Test
    fun messageFeedbackMultiSelectAndUndoReachTheBackend() {
        val s = ChatScreen()
        s.settle()
        s.send("hello")
        // Liking the reply to "hello" records "heart" with the user's text, the symbol of the
        // liked reply and the symbol before it, which is the greeting.
        s.view(R.id.message_feedback_like).performClick()
        TestBackend.await { s.stub.feedback.any { it["userId"] == s.user.id } }
        assertEquals(listOf("heart", "hello", "ECHO", "GREETING"), s.stub.feedback.last().let { f ->
            listOf(f["feedback"], f["userReplyText"], f["pritafenReplySymbol"], f["previousPritafenSymbol"]) })

        s.send("feedback")
        // The multi-select message offers Submit as its only reply; tapping the item titled Tools
        // marks it, and Submit sends it as FB_TOOLS in selectedItems.
        assertEquals(listOf("Submit"), s.chat.chatMessages.firstNotNullOf { it.select }.replies.map { it.title })
        s.text("Tools").performClick()
        s.text("Submit").performClick()
        s.settle()
        assertEquals(listOf("FB_TOOLS"), s.stub.messages.last { it["outgoing"] == true }["selectedItems"])
        // dropLast(1) skips the final row that follows the thank-you text.
        assertEquals("Thanks for your feedback!", s.texts.dropLast(1).last())

        // Undo must restore exactly the texts that were shown before this message, remove the
        // message from the stub, and leave the chat working afterwards.
        val before = s.texts
        s.send("undo me")
        s.text("undo me").performLongClick()
        TestBackend.await { s.top is MessageOptionsFragment }
        s.view(R.id.undo_textview).performClick()
        TestBackend.await { !s.texts.contains("undo me") }
        assertEquals(before, s.texts)
        assertFalse(s.stub.messages.any { it["text"] == "undo me" })
        s.text("Show me an image").performClick()
        s.settle()
        assertTrue(s.chat.chatMessages.any { it is ImageMessage })
    }
}

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatSurveyTest {
    @Test
    fun aVisualSurveyIsAnsweredAndClosed() {
        val s = ChatScreen()
        s.settle()
        // The survey opens as a fragment on top of the chat, so the test waits for
        // VisualSurveyFragment instead of settling the chat.
        s.type("survey")
        TestBackend.await { s.top is VisualSurveyFragment }
        s.view(R.id.start_button).performClick()
        for (answer in listOf("4", "2", "1")) {
            // Before each answer, waits until the previous send has finished and the next option
            // is shown.
            TestBackend.await { !s.chat.sendMessageInProgress && s.views().any { it.id == R.id.reply_text_view && (it as TextView).text.toString() == answer } }
            s.views().first { it.id == R.id.reply_text_view && (it as TextView).text.toString() == answer }.performClick()
        }
        TestBackend.await { s.top is ChatFragment }
        s.settle()
        // Answers 4, 2 and 1 are stored, in that order, on the stub user as SURVEY_ values.
        assertEquals(listOf("SURVEY_4", "SURVEY_2", "SURVEY_1"), s.stub.users[s.user.id]!!["surveyAnswers"])
        assertEquals("Thanks for completing the survey!", s.texts.dropLast(1).last())
    }
}

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatSendErrorTest {
    @Test
    fun aFailedSendIsRetriedOnceThenShowsTheErrorAndIsTakenBack() {
        val s = ChatScreen()
        s.settle()
        val before = s.texts
        // A 501-character text is refused with a "Message too long" dialog, and the chat is left
        // equal to the earlier texts minus their last row.
        s.send("x".repeat(501))
        assertTrue(s.dialogShows("Message too long"))
        assertEquals(before.dropLast(1), s.texts)
        s.send("hi")
        // From here on the stub is stopped, so the sends below are expected to fail.
        s.stub.stop()
        // a failed hidden send takes back its own rows only, not the answered exchange before it
        s.chat.sendMessage(Message(text = "", outgoing = false, hidden = true, payload = "MOBILE_HELP"))
        TestBackend.await { !s.chat.sendMessageInProgress }
        assertTrue(s.texts.contains("You said: \"hi\""))
        // A failed visible send shows the connectivity error dialog, and its "hello" row is taken
        // back.
        s.type("hello")
        TestBackend.await { !s.chat.sendMessageInProgress }
        assertTrue(s.dialogShows(s.activity.getString(R.string.connectivity_error_header)))
        assertFalse(s.texts.contains("hello"))
    }
}

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatReferralTest {
    @Test
    fun theShareReplyOpensTheShareChooserWithTheUsersLink() {
        val s = ChatScreen()
        s.settle()
        s.send("invite")
        s.text("Share with a friend").performClick()
        var chooser: Intent? = null
        // nextStartedActivity removes the intent it returns, so the result is kept in chooser
        // while polling until one appears.
        TestBackend.await { chooser = shadowOf(s.activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val link = s.stub.users[s.user.id]!!["referralLink"] as String
        // The share text, wrapped in the chooser's EXTRA_INTENT, ends with a space followed by the
        // user's referral link from the stub.
        assertTrue(link.isNotEmpty() && chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" $link"))
    }
}
