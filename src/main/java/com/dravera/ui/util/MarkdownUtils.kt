package com.dravera.ui.util

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import androidx.collection.ArraySet
import androidx.fragment.app.Fragment
import com.dravera.ui.R
import com.dravera.ui.settings.WebViewFragment

private const val ITEM_NOT_FOUND = -1
private const val ITALIC_MARK = "_"
private const val BOLD_MARK = "**"
private const val LINK_TEXT_START = "["
private const val LINK_TEXT_END = "]"
private const val LINK_URL_START = "("
private const val LINK_URL_END = ")"

private fun shiftSpanEnds(spans: ArraySet<Triple<Any, Int, Int>>, removedAt: Int, count: Int) {
    val shifted = spans.filter { it.third > removedAt }
    spans.removeAll(shifted)
    shifted.forEach { spans.add(Triple(it.first, it.second, it.third - count)) }
}

/**
 * Returns md formatted string. Not all markdown supported, only simplest and only
 * those which make sense in simple read through context. No need to support more complicated ex.: headers.
 */
fun String.applyCustomMarkdown(fragment: Fragment): SpannableString {
    // Spans are collected as (span, start, end) and set only at the end, once all markup has been
    // stripped from the text.
    var markedText = SpannableString(this)
    val allStyleSpanPositions = ArraySet<Triple<Any, Int, Int>>()

    val supportedMarks = listOf(ITALIC_MARK, BOLD_MARK, LINK_TEXT_START)
    var continueSearching = true
    var searchStart = 0

    // search until there is opening char in the text or no opening chars left
    while (continueSearching && searchStart < markedText.length - 1) {
        // Finds the earliest of the three opening marks at or after searchStart. The loop stops
        // once fewer than two chars remain from there.
        val openingPositionPair: Pair<Int, String>? =
            markedText.findAnyOf(supportedMarks, searchStart, ignoreCase = false)

        if (openingPositionPair != null) {
            when (openingPositionPair.second) {
                LINK_TEXT_START -> {
                    val closingPosition: Int
                        = markedText.indexOf(LINK_TEXT_END, openingPositionPair.first + LINK_TEXT_START.length, ignoreCase = false)
                    // Only "[text](" counts as a link: the ']' must be directly followed by '('.
                    // Otherwise this '[' stays as text and the search moves one char on.
                    if (closingPosition == ITEM_NOT_FOUND
                        || closingPosition + 1 > markedText.lastIndex
                        || markedText[closingPosition + 1].toString() != LINK_URL_START) {
                        //shift beginning and continue
                        searchStart++
                    } else {
                        val closingPositionUrl: Int =
                            markedText.indexOf(LINK_URL_END, closingPosition + 1, ignoreCase = false)
                        if (closingPositionUrl == ITEM_NOT_FOUND) {
                            // unclosed url -> treat it as usual text
                            searchStart++
                        } else {
                            // For "see [docs](u)": '[' at 4, ']' at 9, so textOffset = 9 - 5 = 4,
                            // the url is "u", and "docs" ends up at 4..8 in "see docs".
                            val textOffset: Int = closingPosition - (openingPositionPair.first + LINK_TEXT_START.length)
                            val url: String = markedText.subSequence(closingPosition + LINK_TEXT_END.length + LINK_URL_START.length, closingPositionUrl).toString()

                            // replace syntax with sanitized string
                            val closingUrlReplacedWithText =
                                SpannableString(markedText.removeRange(closingPosition, closingPositionUrl + LINK_URL_END.length))

                            // The closing "](url)" part is removed first, so the '[' index taken
                            // before any removal still points at the '['.
                            val closingLinkRemoved =
                                SpannableString(closingUrlReplacedWithText.removeRange(openingPositionPair.first, openingPositionPair.first + LINK_TEXT_START.length))

                            // tel: links open the dialer prefilled, sms: and mailto: go to
                            // whatever app handles ACTION_VIEW, and anything else opens inside the
                            // app.
                            val urlSpan: URLSpan = object : URLSpan(url) {
                                override fun onClick(widget: View) {
                                    if (url.startsWith("tel:")) {
                                        val intent = Intent(Intent.ACTION_DIAL)
                                        intent.data = Uri.parse(url)
                                        fragment.startActivity(intent)
                                    } else if (url.startsWith("sms:") || url.startsWith("mailto:")) {
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.data = Uri.parse(url)
                                        fragment.startActivity(intent)
                                    } else {
                                        // Replaces the container holding this fragment with a web
                                        // view, and adds the change to the back stack so back
                                        // returns to the text.
                                        fragment.parentFragmentManager.beginTransaction()
                                            .setCustomAnimations(
                                                R.anim.slide_in_right,
                                                R.anim.slide_out_left,
                                                R.anim.slide_in_left,
                                                R.anim.slide_out_right
                                            )
                                            .replace(fragment.id, WebViewFragment.newInstance(url))
                                            .addToBackStack("markdown_frag")
                                            .commit()
                                    }
                                }
                            }

                            // Update the style position data
                            allStyleSpanPositions.add(Triple(urlSpan, openingPositionPair.first, openingPositionPair.first + textOffset))
                            // searchStart is not advanced here: the link syntax is gone, so
                            // searching again from the same place finds the next mark.
                            markedText = closingLinkRemoved
                        }
                    }
                }
                ITALIC_MARK, BOLD_MARK -> {
                    val markLength: Int = openingPositionPair.second.length
                    // try to find closing part
                    val closingPosition: Int
                        = markedText.indexOf(openingPositionPair.second, openingPositionPair.first + markLength, ignoreCase = false)

                    // With no matching closing mark, the mark is kept as literal text.
                    if (closingPosition == ITEM_NOT_FOUND) {
                        // no closing pair present -> treat it as usual text
                        searchStart++
                    } else {

                        // An underscore that is not at the start and not after a space is left as
                        // text. This keeps names like snake_case intact, and the search resumes
                        // at the closing underscore.
                        if (openingPositionPair.second == ITALIC_MARK
                            && openingPositionPair.first > 0
                            && markedText.subSequence(openingPositionPair.first - 1, openingPositionPair.first).toString() != " ") {
                                searchStart = closingPosition
                        } else {
                            // replace syntax with sanitized string
                            val closingReplacedWithText = SpannableString(markedText.removeRange(closingPosition, closingPosition + markLength))
                            // As with links, the closing mark is removed before the opening one so
                            // the opening index stays valid. For "a **b** c": the marks are at 2
                            // and 5, the result is "a b c", and the span is 2..3.
                            val openingReplacedWithText = SpannableString(closingReplacedWithText.removeRange(openingPositionPair.first, openingPositionPair.first + markLength))
                            shiftSpanEnds(allStyleSpanPositions, closingPosition, markLength)
                            shiftSpanEnds(allStyleSpanPositions, openingPositionPair.first, markLength)

                            // The span uses the mark's typeface, falling back to normal if no
                            // MarkdownTypes entry has this mark.
                            val mdType: MarkdownTypes? = MarkdownTypes.values().find { openingPositionPair.second == it.mark }

                            // Update the style position data
                            allStyleSpanPositions.add(Triple(StyleSpan(mdType?.typeFace ?: Typeface.NORMAL), openingPositionPair.first, closingPosition - markLength))

                            markedText = openingReplacedWithText
                            // Resumes right after the styled text, where the closing mark stood
                            // once the markLength chars of the opening mark were removed.
                            searchStart = closingPosition - markLength
                        }
                    }
                }
            }
        } else {
            continueSearching = false // no opening chars left
        }
    }

    // for each found Style apply proper style from the position obtained
    for ((style: Any, start: Int, end: Int) in allStyleSpanPositions) {
        // End is clamped to the text length, because setSpan throws if it runs past the end of the
        // text.
        val trimmedEnd = if (end > markedText.lastIndex + 1) markedText.lastIndex + 1 else end
        markedText.setSpan(style, start, trimmedEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return markedText
}
