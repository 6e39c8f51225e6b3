/*
 * Builds the views for offboarding and deactivation screens from string settings: each screen gets
 * full-size layout params, an alignment and a background color, and a title gets its text and
 * color. Text lists become one markdown-styled TextView per entry, added to a container ViewGroup
 * in list order. Links in that text are made tappable only when the styled text contains URLs.
 * Each function appends views and removes none, so calling one twice on the same container adds a
 * second set.
 */
package com.dravera.ui.offboarding

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.dravera.ui.R
import com.dravera.ui.util.applyCustomMarkdown

/**
 * Matching is exact and case-sensitive, so "left" gives Gravity.LEFT, while "Left", null or any
 * other value falls back to Gravity.CENTER.
 */
private fun getScreenTextAlignment(alignment: String?): Int = when (alignment) {
    "left" -> Gravity.LEFT
    "right" -> Gravity.RIGHT
    else -> Gravity.CENTER
}

// Set screen layout params
fun View.setOffboardingScreenLayout(alignment: String?, bgColor: String?) {
    // FrameLayout.LayoutParams are read by a FrameLayout parent, which positions this view using
    // the gravity from the alignment string.
    layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    ).also { lp ->
        lp.gravity = getScreenTextAlignment(alignment)
    }
    // The color string goes straight to Color.parseColor, so it must be in a format that method
    // accepts, such as "#RRGGBB".
    setBackgroundColor(Color.parseColor(bgColor))
}

// Set text and text color of an offboarding screen title
fun TextView.setOffboardingScreenTitle(text: String?, textColor: String?) {
    this.text = text
    setTextColor(Color.parseColor(textColor))
}

// Set markdown text params in the container for one screen of the offboarding list
fun ViewGroup.setOffboardingScreenText(
    textList: List<String?>,
    alignment: String?,
    fragment: Fragment,
    textColor: String?,
    linkColor: String?
) {
    // Each entry in the list produces one TextView, including null entries.
    textList.forEach { text ->
        val textView = TextView(fragment.requireContext()).apply {
            // These LinearLayout params expect the container to be a LinearLayout. setMargins
            // takes raw pixels, so each view gets 10px on the sides and 15px above and below at
            // every screen density.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).also { lp ->
                lp.setMargins(10, 15, 10, 15)
            }
            gravity = getScreenTextAlignment(alignment)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            setTextColor(Color.parseColor(textColor))
            setLinkTextColor(Color.parseColor(linkColor))
            // A null entry leaves the TextView empty, but it is still added and still takes up its
            // margins.
            if (text != null) {
                this.text = text.applyCustomMarkdown(fragment)
            }
        }
        // urls is read after the markdown has been applied, so it sees the URL spans that markdown
        // produced. Only then is LinkMovementMethod set, which makes those spans respond to taps.
        if (textView.urls.isNotEmpty()) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        addView(textView)
    }
}

// Set markdown text params in the container for a deactivation screen
fun ViewGroup.setDeactivationScreenText(
    textList: List<List<String?>?>?,
    fragment: Fragment,
    alignment: String
) {
    // A null outer list adds nothing. For a null inner list, the text loop is skipped but the
    // spacer below is still added, and a spacer also follows the last screen.
    textList?.forEach { deactivationScreen ->
        deactivationScreen?.forEach { text ->
            val textView = TextView(fragment.requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                ).also { lp ->
                    lp.setMargins(10, 15, 10, 15)
                }
                gravity = getScreenTextAlignment(alignment)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                // def_5 is added as extra pixels between lines, and the multiplier of 1f leaves
                // normal line height unchanged.
                setLineSpacing(resources.getDimension(R.dimen.def_5), 1f)
                setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.color_text_primary
                    )
                )
                if (text != null) {
                    this.text = text.applyCustomMarkdown(fragment)
                }
            }
            if (textView.urls.isNotEmpty()) {
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
            addView(textView)
        }
        // Spacer between deactivation screens
        addView(Space(fragment.requireContext()).apply {
            // This uses the container's resources, and the dimension in pixels is truncated to an
            // Int.
            minimumHeight = this@setDeactivationScreenText.resources.getDimension(R.dimen.def_20).toInt()
        })
    }
}
