/*
 * Exercises the study screens under Robolectric against the HTTPS test backend. Activities are
 * built with open(), and fragments are placed into a bare AppCompatActivity by host(). Each test
 * types and clicks by view id, then uses TestBackend.await until the backend's reply shows up as a
 * view, a toast or a dialog. Results are checked both on screen and in the backend's stored users
 * and reset list. Emails made from System.nanoTime() keep the accounts of different tests apart in
 * the one backend.
 */
package io.pritafen.study

import android.app.Activity
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dravera.core.manager.UserManager
import com.dravera.core.model.PdfArticle
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.viewmodel.UserInfoViewModel
import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.TestBackend
import io.pritafen.onboarding.FormOnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StudyScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    private val stub = TestBackend.stub

    /**
     * Builds the activity through setup() with the given intent, or with a plain intent naming the
     * class.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(context, cls)) = Robolectric.buildActivity(cls, intent).setup().get()
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Gives false rather than crashing when the view is absent from the current layout, so it can
     * be polled while pages change.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true
    /**
     * Gives the text of the newest AlertDialog only while it is showing, and null otherwise, so a
     * dismissed dialog cannot satisfy a wait.
     */
    private fun dialogText() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * commitNow attaches the fragment at once, so its views can be found as soon as this returns.
     */
    private fun host(f: Fragment) = open(AppCompatActivity::class.java).also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
    }

    @Test
    fun studyOnboardingResetsPasswordSignsInAndCreatesAccount() {
        // A unique address per run, because the backend keeps its users for the whole test JVM.
        val email = "study${System.nanoTime()}@test.example"
        stub.addUser(email, "password123", "Sam")
        // Points the app at the backend before the screen opens.
        TestBackend.newUser(context)
        val act = open(StudyOnboardingActivity::class.java)
        act.click(R.id.create_account_sign_in_text_view)
        TestBackend.await { act.shown(R.id.forgot_password_text_view) }
        act.click(R.id.forgot_password_text_view)
        TestBackend.await { act.shown(R.id.reset_password_button) }
        act.type(R.id.email_edit_text, email); act.click(R.id.reset_password_button)
        TestBackend.await { act.shown(R.id.sign_in_button) }
        assertEquals(email, stub.passwordResets.last())
        act.type(R.id.email_edit_text, email); act.type(R.id.password_edit_text, "wrong-password"); act.click(R.id.sign_in_button)
        // A wrong password is reported only as the generic error toast. The sign-in button must be
        // enabled again afterwards for another try.
        TestBackend.await { ShadowToast.getTextOfLatestToast() == context.getString(R.string.general_something_went_wrong) }
        assertTrue(act.findViewById<View>(R.id.sign_in_button).isEnabled)
        act.type(R.id.password_edit_text, "password123"); act.click(R.id.sign_in_button)
        // Success is recognised when the next button shows and the sign-in button is gone.
        TestBackend.await { act.shown(R.id.next_button) && !act.shown(R.id.sign_in_button) }
        act.click(R.id.next_button)
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        assertTrue(act.isFinishing)

        val created = "new${System.nanoTime()}@test.example"
        // A second screen goes through account creation: a bad referral code shows the error, and
        // then WELCOME creates the user.
        val act2 = open(StudyOnboardingActivity::class.java)
        act2.type(R.id.email_edit_text, created); act2.type(R.id.password_edit_text, "password123")
        act2.type(R.id.referral_code_edit_text, "NOPE"); act2.click(R.id.next_button)
        TestBackend.await { act2.shown(R.id.referral_code_error_text_view) }
        act2.type(R.id.referral_code_edit_text, "WELCOME"); act2.click(R.id.next_button)
        // Waits both for the backend to hold the new account and for the referral field to leave
        // the screen.
        TestBackend.await { stub.users.values.any { it["email"] == created } && !act2.shown(R.id.referral_code_edit_text) }
        assertTrue(act2.shown(R.id.next_button))
        assertEquals("WELCOME", stub.users.values.first { it["email"] == created }["referralCode"])
    }

    @Test
    fun createAccountActivityCreatesStudyUserAndOpensOnboarding() {
        TestBackend.newUser(context)
        val email = "create${System.nanoTime()}@test.example"
        val act = open(CreateAccountActivity::class.java)
        act.type(R.id.email_edit_text, email); act.type(R.id.password_edit_text, "password123"); act.type(R.id.referral_edit_text, "")
        act.click(R.id.create_account_button)
        // An empty referral code is refused on the screen itself, with no wait, as the error of
        // the referral text layout.
        assertEquals(context.getString(R.string.alert_referral_empty), act.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.referral_text_layout).error)
        act.type(R.id.referral_edit_text, "FULL"); act.click(R.id.create_account_button)
        // With FULL, the test waits for the study's referral-limit message and dismisses it before
        // the valid try.
        TestBackend.await { dialogText() == context.getString(R.string.referral_max_error_study) }
        ShadowDialog.getLatestDialog().dismiss()
        act.type(R.id.referral_edit_text, "WELCOME"); act.click(R.id.create_account_button)
        // peekNextStartedActivity leaves the intent recorded, so the nextStartedActivity call that
        // follows still finds it.
        TestBackend.await { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals(FormOnboardingActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        val stored = stub.users.values.first { it["email"] == email }
        assertEquals(stored["id"], UserManager.getInstance(context).user.id)
        // The account made through this screen must be stored with allowsMarketingEmails set to
        // false.
        assertEquals(false, stored["allowsMarketingEmails"])
    }

    @Test
    fun loginActivitySignsInAndOpensMain() {
        val email = "login${System.nanoTime()}@test.example"
        val stored = stub.addUser(email, "password123", "Sam")
        TestBackend.newUser(context)
        val act = open(LoginActivity::class.java)
        act.type(R.id.email_edit_text, email); act.type(R.id.password_edit_text, "wrong-password"); act.click(R.id.login_button)
        // The backend's wrong-password reply must appear as the incorrect-credentials dialog,
        // which is dismissed before retrying.
        TestBackend.await { dialogText() == context.getString(R.string.email_or_password_incorrect) }
        ShadowDialog.getLatestDialog().dismiss()
        act.type(R.id.password_edit_text, "password123"); act.click(R.id.login_button)
        TestBackend.await { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        // The signed-in user is stored with the backend's id and the typed email.
        assertEquals(stored["id"], UserManager.getInstance(context).user.id)
        assertEquals(email, UserManager.getInstance(context).user.email)
    }

    @Test
    fun resetPasswordActivitySendsResetForPrefilledEmail() {
        val email = "reset${System.nanoTime()}@test.example"
        stub.addUser(email, "password123", "Sam")
        TestBackend.newUser(context)
        // The email arrives through RESET_PWD_EMAIL_EXTRA, so the button is pressed without typing
        // anything.
        val act = open(ResetPasswordActivity::class.java, Intent(context, ResetPasswordActivity::class.java).putExtra(RESET_PWD_EMAIL_EXTRA, email))
        act.click(R.id.reset_password_button)
        TestBackend.await { dialogText() == context.getString(R.string.password_reset_description) }
        assertEquals(email, stub.passwordResets.last())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Pressing the positive button of the confirmation closes the screen.
        TestBackend.await { act.isFinishing }
    }

    @Test
    fun shamTocOpensPdfScreenWhichChecksItsUrl() {
        // The backend answers this URL with 200. The bad URL below falls outside /v3/mobile/, so
        // it gets the backend's 404.
        val good = "https://${stub.host}/v3/mobile/form/createAccount"
        // Adds a one-item table of contents to the stored user before the fragment is hosted.
        UserManager.getInstance(context).saveUserToPrefs(UserManager.getInstance(context).user.apply { shamTOC = listOf(PdfArticle("Lesson 1", good)) })
        val main = host(StudyMainFragment())
        val card = main.findViewById<TextView>(R.id.toc_item_text_view)
        assertEquals("Lesson 1", card.text.toString())
        card.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The card click passes its URL on to the next activity as pdf_url_arg.
        assertEquals(good, intent.getStringExtra("pdf_url_arg"))
        val pdf = open(StudyPDFActivity::class.java, intent)
        val bad = open(StudyPDFActivity::class.java, Intent(intent).putExtra("pdf_url_arg", "https://${stub.host}/missing.pdf"))
        TestBackend.await { bad.shown(R.id.detail_sham_text_view) }
        assertEquals(context.getString(R.string.error_generic_message), bad.findViewById<TextView>(R.id.detail_sham_text_view).text.toString())
        // Only the unreachable URL leads to the generic error text; the screen with the good URL
        // never shows it.
        assertTrue(!pdf.shown(R.id.detail_sham_text_view))
    }

    @Test
    fun sosScreenLinksItsNumbers() {
        // HTML input with a bold number, a plain number, and a hyphenated number that ends a
        // sentence.
        val act = host(SosFragment.newInstance("Call <b>988</b> or text 741741 now.\nLocal line 555-123-4567."))
        val text = act.findViewById<TextView>(R.id.sos_text_view).text as android.text.Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // All three numbers are linked in text order, and the trailing period becomes part of the
        // last link.
        assertEquals(listOf("988", "741741", "555-123-4567."), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        val tv = act.findViewById<TextView>(R.id.sos_text_view)
        // links[1] is 741741 and must open an sms: URI; links[0] is 988 and must open the dialer
        // with a tel: URI.
        links[1].onClick(tv)
        assertEquals("sms:741741", shadowOf(act).nextStartedActivity.data.toString())
        links[0].onClick(tv)
        assertEquals(Intent.ACTION_DIAL to "tel:988", shadowOf(act).nextStartedActivity.let { it.action to it.data.toString() })
    }
}

/** Its own class, so the app's single repository and user-info view model are built for this test's user. */
@RunWith(RobolectricTestRunner::class)
class StudyLessonTest {
    @Test
    fun withoutTocTheUsersLessonReplacesTheSpinner() {
        val context = RuntimeEnvironment.getApplication()
        // signIn stores a backend user together with its tokens, so the user-info call below is
        // authorised.
        val user = TestBackend.signIn(context)
        // Sets the lesson on the backend's stored user; userInfo returns shamLesson among the
        // fields it keeps.
        TestBackend.stub.users[user.id]!!["shamLesson"] = "Breathing basics"
        val main = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, StudyMainFragment()).commitNow()
        // Loads the user info explicitly, after the fragment is attached.
        UserInfoViewModel.getInstance(RepositoryUtil.getPritafenRepository(context)).loadUserInfo(user.id, context)
        // The lesson text must appear once the user-info reply arrives, and the progress bar must
        // then be hidden.
        TestBackend.await { main.findViewById<View>(R.id.sham_text_view).isShown }
        assertEquals("Breathing basics", main.findViewById<TextView>(R.id.sham_text_view).text.toString())
        assertTrue(!main.findViewById<View>(R.id.sham_progress_bar).isShown)
    }
}
