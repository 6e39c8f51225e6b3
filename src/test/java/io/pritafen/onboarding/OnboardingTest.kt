/*
 * Walks the onboarding screens end to end under Robolectric, against the HTTPS test backend held
 * by TestBackend. The helpers click and type into views by id and run the main looper until each
 * page is on screen. A test starts from MainActivity, which routes a new user to
 * FormOnboardingActivity, and then goes through the access code, the intro pages and the date of
 * birth. Each test follows one path: account creation through to chat, refused codes and birth
 * dates, or sign-in. Results are checked against the backend's stored users, codes and messages.
 * The last test checks the markdown extension on its own.
 */
package io.pritafen.onboarding

import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dravera.core.manager.UserManager
import com.dravera.ui.chat.ChatFragment
import com.dravera.ui.settings.BiometricSecurityFragment
import com.dravera.ui.util.applyCustomMarkdown
import com.google.android.material.textfield.TextInputLayout
import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val stub = TestBackend.stub
    /**
     * Set by start(); every helper below reads views from it, so start() must run first in each
     * test.
     */
    private lateinit var act: FormOnboardingActivity

    private fun start() {
        TestBackend.newUser(context)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        act = Robolectric.buildActivity(FormOnboardingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }
    private fun <T : View> v(id: Int): T = act.findViewById(id)
    /**
     * isShown needs the view and every ancestor to be visible, so a page counts as open only when
     * it is really on screen. A missing view gives null and keeps the wait going.
     */
    private fun page(id: Int) = TestBackend.await { act.findViewById<View>(id)?.isShown == true }
    private fun click(id: Int) = v<View>(id).performClick()
    private fun type(id: Int, s: String) = v<EditText>(id).setText(s)
    private fun shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    /**
     * Waits for the newest dialog to be an AlertDialog showing exactly this message, then returns
     * it so the caller can dismiss it or press a button.
     */
    private fun dialog(message: String): AlertDialog {
        TestBackend.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun toAccessCode() {
        start()
        page(R.id.have_access_code_button); click(R.id.have_access_code_button)
        page(R.id.access_code_button)
    }

    /**
     * [submit] lets a test press a different submit control. The code WELCOME must be accepted by
     * the backend for the flow to reach the date-of-birth page.
     */
    private fun toDob(submit: Int = R.id.access_code_button) {
        type(R.id.access_code_edit_text, "WELCOME"); click(submit)
        page(R.id.onboarding_enterprise_title_text_view); click(R.id.next_button)
        page(R.id.onboarding_information_button_inside_title_text_view); click(R.id.next_button)
        page(R.id.onboarding_dob_text_view)
    }

    /**
     * Uses the Material date picker in text-input mode. The header toggle switches from the
     * calendar to a date field, the date is typed in the tests' 01/15/1990 form, and confirm
     * closes the picker before next_button submits.
     */
    private fun pickDob(date: String) {
        click(R.id.onboarding_dob_text_view)
        TestBackend.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
        // await { true } runs a single 100 ms looper step, so the mode switch settles before the
        // date field is looked up.
        TestBackend.await { true }
        dialog.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date).editText!!.setText(date)
        dialog.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        TestBackend.await { true }
        click(R.id.next_button)
    }

    @Test
    fun newUserCreatesAccountThroughServedFormToChat() {
        toAccessCode(); toDob()
        pickDob("01/15/1990")
        page(R.id.create_account_button)
        // This is asserted without waiting, so the five-letter password is refused on the click
        // itself, before any network reply.
        type(R.id.email_edit_text, "new@test.example"); type(R.id.password_edit_text, "short"); click(R.id.create_account_button)
        assertTrue(shown(R.id.password_error_text_view))
        // Registering this address first makes the next create call get the backend's 409 answer,
        // which the app shows as a dialog with that text.
        stub.addUser("taken@test.example", "password123", "Al")
        type(R.id.email_edit_text, "taken@test.example"); type(R.id.password_edit_text, "password123"); click(R.id.create_account_button)
        dialog("An account with this email already exists.").dismiss()
        // Only the email changes here; the password field still holds password123 from the
        // previous try.
        type(R.id.email_edit_text, "new@test.example"); click(R.id.create_account_button)

        page(R.id.code1_edit_text)
        // The last click created the account, so the stored user now has the backend's id. That id
        // is the key to the emailed code.
        val id = UserManager.getInstance(context).user.id
        val codeBoxes = listOf(R.id.code1_edit_text, R.id.code2_edit_text, R.id.code3_edit_text, R.id.code4_edit_text, R.id.code5_edit_text, R.id.code6_edit_text)
        // Types each digit of the six-digit code into its own box, in order.
        stub.emailCodes[id]!!.forEachIndexed { i, c -> type(codeBoxes[i], c.toString()) }
        page(R.id.got_it_button); click(R.id.got_it_button)

        page(R.id.validate_name_edit_text)
        // Pressing done on an empty name must show the empty-name error at once, without a wait.
        v<EditText>(R.id.validate_name_edit_text).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(context.getString(R.string.empty_name_error), v<TextView>(R.id.name_error_text_view).text.toString())
        type(R.id.validate_name_edit_text, "R2D2"); click(R.id.validate_name_image_view)
        // R2D2 fails the backend's letters-only name rule. That message comes back from the
        // server, so it has to be awaited.
        TestBackend.await { v<TextView>(R.id.name_error_text_view).text == "Please use letters only." }
        type(R.id.validate_name_edit_text, "Sam"); click(R.id.validate_name_image_view)

        page(R.id.conversation_recycler_view)
        // Keeps pressing next, one looper step apart, through the conversation pages until the
        // topics title appears.
        TestBackend.await { (act.findViewById<View>(R.id.onboarding_topics_title_text_view) != null).also { if (!it) click(R.id.next_button) } }
        // Topic choices are found by view tag. Choosing "sleep" here is what puts it in the stored
        // topics checked below.
        act.window.decorView.findViewWithTag<View>("sleep").performClick(); click(R.id.next_button)
        page(R.id.onboarding_checkin_recycler_view)
        // Picks the first check-in option, which the final assertion expects to be stored as
        // BROADCAST_MORNING.
        v<ViewGroup>(R.id.onboarding_checkin_recycler_view).getChildAt(0).findViewById<View>(R.id.broadcast_selectable_layout).performClick()
        click(R.id.next_button)
        for (title in listOf(R.id.onboarding_step_image_view, R.id.onboarding_information_layout, R.id.onboarding_privacy_title_text_view,
                R.id.onboarding_crisis_title_text_view, R.id.onboarding_interim_title_text_view)) { page(title); click(R.id.next_button) }

        // Opens biometric setup and backs out of it, to check that the flow returns to the same
        // page and can go on.
        page(R.id.biometrics_setup_textview); click(R.id.biometrics_setup_textview)
        TestBackend.await { act.supportFragmentManager.fragments.any { it is BiometricSecurityFragment } }
        act.onBackPressed()
        page(R.id.biometrics_setup_textview); click(R.id.next_button)
        TestBackend.await { act.isFinishing }
        val u = stub.users[id]!!
        // Compares onboardingComplete, first name, check-in time, topics and access code, as the
        // backend stored them from the steps above.
        assertEquals(listOf(true, "Sam", "BROADCAST_MORNING", listOf("sleep"), "WELCOME"), listOf(u["onboardingComplete"], u["firstName"], u["broadcast"], u["topics"], u["referralCode"]))
        assertTrue(UserManager.getInstance(context).user.onBoardingComplete)

        val intent = shadowOf(act).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The finish hands MainActivity a new_user_extra flag set to true, and the chat is then
        // the shown fragment.
        assertTrue(intent.getBooleanExtra("new_user_extra", false))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(main.supportFragmentManager.fragments.any { it is ChatFragment })
        // Waits up to 20 seconds for the backend to hold a message for this user with outgoing set
        // to false.
        TestBackend.await(20) { stub.messages.any { it["userId"] == id && it["outgoing"] == false } }
    }

    @Test
    fun invalidAccessCodeAndUnderageBirthDateAreRefused() {
        toAccessCode()
        // NOPE is not a known code, so the backend's "not valid" text must appear in the error
        // view.
        type(R.id.access_code_edit_text, "NOPE"); click(R.id.access_code_button)
        TestBackend.await { shown(R.id.access_code_error_text_view) }
        assertEquals("This access code is not valid.", v<TextView>(R.id.access_code_error_text_view).text.toString())
        type(R.id.access_code_edit_text, "JOEBOT"); click(R.id.access_code_button)
        page(R.id.submit_access_code_image_view)
        toDob(R.id.submit_access_code_image_view)
        // A 2015 birth date must be refused with the date-of-birth error shown.
        pickDob("01/15/2015")
        page(R.id.onboarding_dob_error_text_view)
    }

    @Test
    fun signInRefusesWrongPasswordThenOpensChat() {
        // The account exists and is verified before the app starts, with password123 as its
        // password.
        val id = stub.addUser("back@test.example", "password123", "Al")["id"]
        start()
        page(R.id.sign_in_text_view); click(R.id.sign_in_text_view)
        page(R.id.sign_in_button)
        type(R.id.email_edit_text, "back@test.example"); type(R.id.password_edit_text, "wrongpassword"); click(R.id.sign_in_button)
        dialog("Incorrect email or password.").dismiss()
        click(R.id.forgot_password_text_view)
        page(R.id.reset_password_button); type(R.id.email_edit_text, "back@test.example"); click(R.id.reset_password_button)
        // Pressing the positive button of the reset dialog returns to the sign-in page, as the
        // next wait shows.
        dialog(context.getString(R.string.password_reset_description)).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("back@test.example"), stub.passwordResets)
        page(R.id.sign_in_button)
        type(R.id.email_edit_text, "back@test.example"); type(R.id.password_edit_text, "password123"); click(R.id.sign_in_button)
        TestBackend.await { act.isFinishing }
        assertEquals(id, UserManager.getInstance(context).user.id)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        assertTrue(main.supportFragmentManager.fragments.any { it is ChatFragment })
    }

    @Test
    fun pageMarkdownKeepsInWordUnderscoresAndStylesAdjacentAndNestedMarks() {
        val fragment = Fragment()
        // Double underscores inside a word stay as plain text.
        assertEquals("snake__case", "snake__case".applyCustomMarkdown(fragment).toString())
        val adjacent = "**bold**[link](https://e.example)".applyCustomMarkdown(fragment)
        assertEquals("boldlink", adjacent.toString())
        // "bold" takes offsets 0 to 3, so the adjacent link span must start at 4.
        assertEquals(4, adjacent.getSpanStart(adjacent.getSpans(0, adjacent.length, URLSpan::class.java).single()))
        val link = "[**b** x](https://e.example) more".applyCustomMarkdown(fragment)
        assertEquals("b x more", link.toString())
        // "b x" is three characters, so the link ends at 3 and " more" stays unlinked while the
        // bold marks inside the link are removed.
        assertEquals(3, link.getSpanEnd(link.getSpans(0, link.length, URLSpan::class.java).single()))
    }
}
