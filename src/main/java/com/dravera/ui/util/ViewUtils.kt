/*
 * Provides stateless helpers for Android views and errors. They cover the soft keyboard, fades,
 * the animation that turns a typing-indicator bubble into message text, Material dialogs, toasts,
 * accessibility delegates and web-view link routing. They also turn caught exceptions into
 * ErrorException, reading JSON error bodies with Moshi. The object holds only constants, so every
 * method works on the View, Context or Activity passed in. Every dialog helper here builds its
 * dialog through alertDialogBuilder. The bubble timing constants are used only by
 * setScaleAnimation, and MAX_TYPING_INDICATOR_MILLIS only by calculateMessageDelay.
 */
package com.dravera.ui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Spinner
import android.widget.Toast
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.widget.EditText
import com.dravera.core.api.ErrorException
import com.dravera.core.api.Status
import com.dravera.core.api.response.HttpErrorResponse
import com.dravera.core.manager.AnalyticsManager
import com.dravera.ui.R
import com.dravera.ui.chat.ChatFragment
import com.dravera.ui.feedback.FeedbackFragment
import com.dravera.ui.receiver.PasteReceiver
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.HttpException
import java.util.Calendar

/**
 * UI util related methods.
 */
object ViewUtils {

    private const val TAG = "ViewUtils"

    /**
     * Serves both as the shortest time the typing indicator stays up and as the extra wait added
     * for each later text index in calculateMessageDelay.
     */
    private const val MAX_TYPING_INDICATOR_MILLIS = 1_500L
    /**
     * These set the timeline of setScaleAnimation. The indicator fades from 600 to 700 ms, the
     * text scales and fades in from 700 to 1,000 ms, and the layout resize starts at 100 + 600 =
     * 700 ms and lasts 300 ms, ending together with the text.
     */
    private const val BUBBLE_ALPHA_START_DELAY = 600L
    private const val BUBBLE_ALPHA_ANIM_DURATION = 100L
    private const val BUBBLE_ANIM_START_DELAY = 100L
    private const val BUBBLE_TEXT_SCALE_DURATION = 300L
    private const val BUBBLE_TYPING_INDICATOR_DURATION = 700L

    //Hides soft keyboard
    fun hideKeyboard(view: View) {
        // Any Throwable, including a failed cast of the system service, is logged and swallowed,
        // so callers never see an error from these keyboard calls.
        try {
            val inputMethodManager: InputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden for whatever window the view's token names, with no flags.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (exc: Throwable) {
            Log.e(TAG, "hideKeyboard", exc)
        }
    }

    //Shows soft keyboard
    fun showKeyboard(view: View) {
        try {
            val inputMethodManager: InputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_IMPLICIT marks the request as implicit rather than forced.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } catch (exc: Throwable) {
            Log.e(TAG, "showKeyboard", exc)
        }
    }

    //Restarts soft keyboard input for the view
    fun restartKeyboard(view: View) {
        try {
            val inputMethodManager: InputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Makes the input method start over with the view's input connection, dropping its
            // current input state.
            inputMethodManager.restartInput(view)
        } catch (exc: Throwable) {
            Log.e(TAG, "restartKeyboard", exc)
        }
    }

    /**
     * Every dialog in this object is built through this method, so a change here reaches all of
     * them.
     */
    fun alertDialogBuilder(context: Context): MaterialAlertDialogBuilder {
        return MaterialAlertDialogBuilder(context)
    }

    /**
     * Without a distinct JVM name this extension and alertDialogBuilder(Context) would compile to
     * the same JVM signature and clash.
     */
    @JvmName("alertDialogBuilderOf")
    fun Context.alertDialogBuilder(): MaterialAlertDialogBuilder = alertDialogBuilder(this)

    /**
     * Fades out view with given [duration] and start delay [startDelay] in millis.
     */
    fun fadeOutView(
        view: View,
        duration: Long,
        startDelay: Long = 0L
    ) {
        // ViewPropertyAnimator starts on its own at the next frame, so no start() call is needed.
        // The listener set below stays on the view's animator until it is replaced, so a later
        // animate() call on this view would also run it.
        val viewPropertyAnimator = view.animate()
        viewPropertyAnimator
            .alpha(0f)
            .setDuration(duration)
            .setStartDelay(startDelay)
        viewPropertyAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // After the fade the view is made GONE, so it no longer takes layout space or
                // touches.
                view.visibility = View.GONE
            }
        })
    }

    /**
     * Fades in view with given [duration] and start delay [startDelay] in millis.
     */
    fun fadeInView(
        view: View,
        duration: Long,
        startDelay: Long = 0L
    ) {
        // If the view's alpha is already 1, nothing visibly fades and the view just appears.
        view.visibility = View.VISIBLE
        val viewPropertyAnimator = view.animate()
        viewPropertyAnimator
            .alpha(1f)
            .setDuration(duration)
            .setStartDelay(startDelay)
        viewPropertyAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Visibility is already VISIBLE before the fade starts, so a view that starts GONE
                // is drawn while its alpha rises.
                view.visibility = View.VISIBLE
            }
        })
    }

    /**
     * The OK listener is empty because tapping a dialog button already dismisses the dialog. Any
     * Exception from building or showing the dialog is logged, not thrown.
     */
    fun showInternetConnectionError(context: Context) {
        try {
            val alertDialog = alertDialogBuilder(context)
            alertDialog.setTitle(R.string.error_sending_message)
            alertDialog.setMessage(R.string.please_check_internet_connection)
            alertDialog.setPositiveButton(
                R.string.ok,
                DialogInterface.OnClickListener { dialogInterface, i ->

                })
            alertDialog.show()
        } catch (localException: Exception) {
            Log.e(TAG, localException.localizedMessage, localException)
        }
    }

    /**
     * Works like showInternetConnectionError, but with a caller-supplied title and the generic
     * error message.
     */
    fun showGeneralError(context: Context, title: String) {
        try {
            val alertDialog = alertDialogBuilder(context)
            alertDialog.setTitle(title)
            alertDialog.setMessage(R.string.error_generic_message)
            alertDialog.setPositiveButton(
                R.string.ok,
                DialogInterface.OnClickListener { _, _ ->

                })
            alertDialog.show()
        } catch (localException: Exception) {
            Log.e(TAG, localException.localizedMessage, localException)
        }
    }

    /**
     * The defaults place the toast at the bottom, 75 pixels up from the edge.
     */
    fun displayToast(
        context: Context,
        message: String,
        duration: Int,
        gravity: Int = Gravity.BOTTOM,
        xOffset: Int = 0,
        yOffset: Int = 75
    ) {
        val toast = Toast.makeText(context, message, duration)
        toast.setGravity(gravity, xOffset, yOffset)
        toast.show()
    }

    fun openUrlInBrowser(url: String, activity: Activity) {
        val uri = Uri.parse(url)
        val launchBrowser = Intent(Intent.ACTION_VIEW, uri)
        // If no installed app can handle the URI, nothing happens and no exception is raised.
        if (launchBrowser.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(launchBrowser)
        }
    }

    /**
     * Callers pass one of View's IMPORTANT_FOR_ACCESSIBILITY_* values.
     */
    fun toggleAccessibilityForView(view: View, importantForAccessibility: Int) {
        view.importantForAccessibility = importantForAccessibility
    }

    // Fades out the typing indicator, scales and fades in the step text from its top-left corner,
    // and resizes the indicator layout to the size of the step text.
    fun setScaleAnimation(
        stepTextView: View,
        typingIndicatorView: View,
        typingIndicatorLayout: View
    ) {

        // All the delays below count from this call, so the indicator fade, the text reveal and
        // the resize line up as set out by the constants.
        typingIndicatorView
            .animate()
            .alpha(0f)
            .setDuration(BUBBLE_ALPHA_ANIM_DURATION)
            .setStartDelay(BUBBLE_ALPHA_START_DELAY)
            .start()
        // Before its 700 ms start offset the animation holds the text at scale 0. It then grows
        // the text to full size over 300 ms, pivoting on its top-left corner.
        val scaleAnimation = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        scaleAnimation.duration = BUBBLE_TEXT_SCALE_DURATION
        scaleAnimation.startOffset = BUBBLE_TYPING_INDICATOR_DURATION
        stepTextView.startAnimation(scaleAnimation)
        // Alpha is set to 0 now, so the text stays hidden during the 700 ms before its fade-in
        // starts.
        stepTextView.alpha = 0f
        stepTextView
            .animate()
            .alpha(1f)
            .setDuration(BUBBLE_TEXT_SCALE_DURATION)
            .setStartDelay(BUBBLE_TYPING_INDICATOR_DURATION)
            .start()
        // The sizes are read when the posted block runs, 100 ms later, not at call time, so they
        // reflect any layout done in between. For example, an indicator at 120×48 and text at
        // 300×96 animate to 300×96 over 300 ms.
        typingIndicatorLayout.postDelayed({
            val widthAnimator = ValueAnimator.ofInt(
                typingIndicatorLayout.width,
                stepTextView.width
            )
            widthAnimator.startDelay = BUBBLE_ALPHA_START_DELAY
            widthAnimator.duration = BUBBLE_TEXT_SCALE_DURATION
            widthAnimator.addUpdateListener { valueAnimator ->
                val width = valueAnimator.animatedValue as Int
                // Each frame writes the new size into the layout params and requests a layout pass
                // so the size takes effect.
                typingIndicatorLayout.layoutParams.width = width
                typingIndicatorLayout.requestLayout()
            }
            val heightAnimator = ValueAnimator.ofInt(
                typingIndicatorLayout.height,
                stepTextView.height
            )
            heightAnimator.startDelay = BUBBLE_ALPHA_START_DELAY
            heightAnimator.duration = BUBBLE_TEXT_SCALE_DURATION
            heightAnimator.addUpdateListener { valueAnimator ->
                val height = valueAnimator.animatedValue as Int
                typingIndicatorLayout.layoutParams.height = height
                typingIndicatorLayout.requestLayout()
            }
            val animatorSet = AnimatorSet()
            // Width and height run together, so the bubble grows in both directions at the same
            // pace.
            animatorSet.playTogether(widthAnimator, heightAnimator)
            animatorSet.start()
        }, BUBBLE_ANIM_START_DELAY)
    }

    /**
     * With the default empty values the role description and the action labels are left as they
     * are. Only the arguments the caller supplies change what screen readers announce.
     */
    fun setAccessibilityDelegate(
        view: View,
        roleDescription: CharSequence = "",
        clickActionLabel: CharSequence = "",
        longClickActionLabel: CharSequence = ""
    ) {
        ViewCompat.setAccessibilityDelegate(
            view,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    v: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    if (roleDescription !== "") {
                        info.roleDescription = roleDescription
                    }
                    if (clickActionLabel !== "") {
                        // Adding the standard click action with a label makes screen readers speak
                        // that label in place of the default "activate" wording.
                        info.addAction(
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                clickActionLabel
                            )
                        )
                    }
                    if (longClickActionLabel !== "") {
                        info.addAction(
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                                longClickActionLabel
                            )
                        )
                    }
                }
            }
        )
    }

    fun showSendMessageError(chatFragment: ChatFragment) {
        // requireActivity is called outside the try, so a fragment that is not attached throws
        // IllegalStateException out of this method.
        val activity = chatFragment.requireActivity()
        try {
            val alertDialog = alertDialogBuilder(activity)
            alertDialog.setTitle(R.string.error_sending_message)
            alertDialog.setMessage(R.string.error_generic_message)
            alertDialog.setPositiveButton(R.string.ok) { _, _ ->
            }
            // The contact-support button logs an analytics event, then opens FeedbackFragment
            // through the chat fragment's own navigation.
            alertDialog.setNegativeButton(R.string.contact_support) { _, _ ->
                val context = activity.applicationContext
                AnalyticsManager.getInstance(context).logEvent("app_feedback_open_from_error")
                chatFragment.fragmentNavigation(FeedbackFragment(), "", 0, 0, 0, 0, false)
            }
            alertDialog.show()
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * Returns how long to wait so the typing indicator shows for at least 1,500 ms in total. A
     * start 400 ms ago gives 1,100, a start 2,000 ms ago gives 0, and a start of 0 or less gives
     * the full 1,500. Each later [index] of a reply's texts waits 1,500 ms more, keeping them in order.
     */
    fun calculateMessageDelay(typingIndicatorStartTimeMillis: Long, index: Int = 0): Long {
        // The index term is added outright. Index 2 with a start 400 ms ago gives 3,000 + 1,100 =
        // 4,100. A start time later than now gives a negative duration, so the wait exceeds 1,500.
        // The start time must use the same epoch-millisecond clock that Calendar reads.
        return index * MAX_TYPING_INDICATOR_MILLIS + when {
            typingIndicatorStartTimeMillis > 0L -> {
                val typingIndicatorEndTime = Calendar.getInstance().timeInMillis
                val typingIndicatorDuration = typingIndicatorEndTime - typingIndicatorStartTimeMillis
                when {
                    typingIndicatorDuration <= MAX_TYPING_INDICATOR_MILLIS ->
                        MAX_TYPING_INDICATOR_MILLIS - typingIndicatorDuration
                    else ->
                        0L
                }
            }
            else -> {
                MAX_TYPING_INDICATOR_MILLIS
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so back presses and outside taps leave it open. The only way
     * out is the button, which opens the store page.
     */
    fun showAppUpdateDialog(activity: Activity) {
        val resources = activity.resources

        alertDialogBuilder(activity).apply {
            setTitle(resources.getString(R.string.alert_title_update))
            setMessage(resources.getString(R.string.alert_desc_update))
            setCancelable(false)
            setPositiveButton(
                resources.getString(R.string.alert_positive_button),
                DialogInterface.OnClickListener { _, _ -> openPlayStore(activity) }
            )
        }.show()
    }

    /**
     * Opens the store web page for this app's own package. If no app can handle it, the failure is
     * only written to the Crashlytics log and the user sees nothing.
     */
    private fun openPlayStore(activity: Activity) {
        val appPackageName = activity.packageName
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            FirebaseCrashlytics.getInstance()
                .log("ActivityNotFoundException - ${e.localizedMessage}")
        }
    }

    fun showErrorDialog(context: Context, title: String, message: String) {
        try {
            alertDialogBuilder(context).apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(R.string.ok) { _, _ -> }
            }.show()
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    fun showCodeResentAlert(context: Context) {
        displayToast(context, context.getString(R.string.code_resent), Toast.LENGTH_SHORT)
    }

    /**
     * A null body gives null. Any parse failure, such as malformed JSON or mismatched fields, is
     * caught and also gives null. A new Moshi instance is built on each call, with the Kotlin
     * reflection adapter added after the built-in adapters.
     */
    private fun parseHttpError(rawResponse: String?): HttpErrorResponse? = try {
        rawResponse?.let {
            Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                .adapter(HttpErrorResponse::class.java).fromJson(it)
        }
    } catch (e: Exception) {
        null
    }

    /** The description from an HTTP error body, or "" when it has none. */
    fun getErrorDescription(rawResponse: String?): String = parseHttpError(rawResponse)?.errorDescription ?: ""

    /** The title from an HTTP error body, or "" when it has none. */
    fun getErrorTitle(rawResponse: String?): String = parseHttpError(rawResponse)?.errorTitle ?: ""

    fun getErrorException(e: Exception): ErrorException {
        // The connectivity check runs first, so any exception it accepts maps to INTERNET_ERROR,
        // even an HttpException.
        if (DeviceUtils.isConnectivityException(e)) return ErrorException(Status.INTERNET_ERROR)
        if (e is HttpException) {
            // The OkHttp error body can be read only once, so it is read into a string a single
            // time and reused for both the title and the description.
            val body = e.response()?.errorBody()?.string()
            val description = getErrorDescription(body)
            // An empty description falls back to the exception message; a null message turns into
            // the text "null" through toString().
            return ErrorException(Status.ERROR, getErrorTitle(body), description.ifEmpty { e.message.toString() })
        }
        return ErrorException(Status.ERROR, errorDescription = e.message.toString())
    }

    /** Content pasted into any of the code boxes is spread over them, one character per box. */
    fun setOnReceiveContentListener(editText: EditText, vararg codeEditTexts: EditText) {
        // The listener is registered only on editText, yet every box in codeEditTexts is
        // overwritten. For example, " 1234 " pasted into six boxes gives 1, 2, 3, 4 and two empty
        // boxes. Characters beyond the number of boxes are dropped.
        ViewCompat.setOnReceiveContentListener(editText, arrayOf("text/*"), PasteReceiver { text ->
            val code = text.trim()
            codeEditTexts.forEachIndexed { i, et -> et.setText(code.getOrNull(i)?.toString() ?: "") }
        })
    }

    /** Keeps TalkBack from announcing "double tap to activate" on the view. */
    fun removeClickActionAnnouncement(view: View) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // Only the accessibility node changes; the view's own click handling keeps
                // working.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
        })
    }

    /** TalkBack reads the spinner's current choice with it. */
    fun adjustSpinnerAccessibility(spinner: Spinner) {
        ViewCompat.setAccessibilityDelegate(spinner, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // With no selection, selectedItem is null and the node gets no text.
                info.text = spinner.selectedItem?.toString()
            }
        })
    }

    /**
     * Only the URI path is checked, without regard to case, so a query string after ".PDF" still
     * counts. A URI with no path gives false.
     */
    fun isPdfUrl(url: String): Boolean = Uri.parse(url).path?.endsWith(".pdf", true) == true

    /**
     * http(s) links load in the web view (false). Play links open this app's store page; any other
     * scheme is not loaded (true).
     */
    fun handleWebViewLinks(context: Context, url: String): Boolean {
        // The http check comes first and matches any URL starting with "http", including https.
        // Returning true means the URL is not loaded in place.
        return when {
            url.startsWith("http") -> false
            url.startsWith("intent://play.app.goo.gl") -> {
                try {
                    // Opens the store app, through the market scheme, on this app's own package.
                    // Any failure is logged to analytics and shown as a toast, and the link still
                    // counts as handled.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
                } catch (e: Exception) {
                    AnalyticsManager.getInstance(context).logEvent("play_store_open_error")
                    Toast.makeText(context, context.getString(R.string.play_store_error), Toast.LENGTH_SHORT).show()
                }
                true
            }
            else -> true
        }
    }
}
