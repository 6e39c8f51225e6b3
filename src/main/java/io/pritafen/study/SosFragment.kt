/*
 * Shows SOS helpline text passed in as a string argument, rendered from HTML, with
 * phone-number-like words turned into tappable links. newInstance stores the text in the arguments
 * bundle, and onViewCreated reads it back. onViewCreated then rebuilds the text word by word,
 * checking each candidate against the platform emergency-number check, a validity check and the
 * imported number lists. Bold style spans from the parsed HTML are then copied onto the rebuilt
 * text at their original offsets. Tapping a link passes the number to handleCustomPhoneNumber.
 */
package io.pritafen.study

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.pritafen.R
import com.dravera.ui.util.emergencyPhoneNumbers
import com.dravera.ui.util.handleCustomPhoneNumber
import com.dravera.ui.util.isPotentialPhoneNumber
import com.dravera.ui.util.isValidPhoneNumber
import com.dravera.ui.util.smsPhoneNumbers
import com.dravera.ui.util.trimNonDigitPrefix
import com.dravera.ui.util.trimNonDigitSuffixes

class SosFragment : Fragment() {
  companion object {
    private const val SOS_RESOURCES_ARG = "sos_resources_arg"

    fun newInstance(sosResources: String): SosFragment {
      val fragment = SosFragment()
      val bundle = Bundle()
      bundle.putString(SOS_RESOURCES_ARG, sosResources)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(com.pritafen.R.layout.fragment_sos, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val titleTextView = view.findViewById<TextView>(com.pritafen.R.id.helplines_title_text_view)
    titleTextView.visibility = View.GONE

    val toolbar = view.findViewById<Toolbar>(com.pritafen.R.id.toolbar)
    toolbar.setNavigationOnClickListener{ parentFragmentManager.popBackStack() }

    val textView = view.findViewById<TextView>(com.pritafen.R.id.sos_text_view)
    // A missing argument falls back to an empty string, which splits into one empty word and
    // leaves the text view empty after trimming.
    val sos = requireArguments().getString(SOS_RESOURCES_ARG) ?: ""
    // Legacy HTML mode treats raw newlines as ordinary whitespace, so they are turned into break
    // tags first to keep the line layout.
    val sosHtml = sos.replace("\n","<br/>")
    val sosSpannedString = HtmlCompat.fromHtml(sosHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val spanBuilder = SpannableStringBuilder()
    // The style spans are read here because the word loop copies only the plain string and drops
    // every span.
    val boldSpans = sosSpannedString.getSpans(0, sosSpannedString.length, StyleSpan::class.java)

    // Rebuild the text word by word, making phone numbers clickable
    sosSpannedString.toString().split(" ").forEach { word ->
      val spanWord = SpannableString(word)
      // Words containing "%" and words of two characters or fewer are never linked, whatever
      // digits they hold.
      if (!word.contains("%") && word.length > 2 && isPotentialPhoneNumber(word)) {
        val prefixTrimedString = word.trimNonDigitPrefix()
        val prefixSuffixTrimedString = prefixTrimedString.trimNonDigitSuffixes()
        // Set only when the raw word fails the emergency check but its trimmed form passes.
        var trimmedEmergencyNumber: String? = null

        // On Android Q and later the TelephonyManager check is used, and older versions use
        // PhoneNumberUtils. Both try the raw word first and then the trimmed form.
        val isEmergencyNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE)
          when (telephonyManager != null && telephonyManager is TelephonyManager) {
            true -> {
              try {
                when ((telephonyManager as TelephonyManager).isEmergencyNumber(word)) {
                  true -> true
                  else -> when (telephonyManager.isEmergencyNumber(prefixSuffixTrimedString)) {
                    true -> {
                      trimmedEmergencyNumber = prefixSuffixTrimedString
                      true
                    }
                    else -> false
                  }
                }
              } catch (e: java.lang.IllegalStateException) {
                // If the TelephonyManager check throws IllegalStateException, the word counts as
                // not an emergency number.
                false
              }
            }
            else -> false
          }
        } else {
          when (PhoneNumberUtils.isEmergencyNumber(word)) {
            true -> true
            else -> when (PhoneNumberUtils.isEmergencyNumber(prefixSuffixTrimedString)) {
              true -> {
                trimmedEmergencyNumber = prefixSuffixTrimedString
                true
              }
              else -> false
            }
          }
        }

        // The whole word becomes a link that dials the raw word if any of these holds: it is valid
        // as written with no trimmed emergency match, either emergency check matched, or it
        // appears in one of the two number lists.
        when ((trimmedEmergencyNumber == null && word.isValidPhoneNumber())
          || isEmergencyNumber
          || smsPhoneNumbers.contains(word)
          || emergencyPhoneNumbers.contains(word)) {
          true -> {
            spanWord.setSpan(
              object : ClickableSpan() {
                override fun onClick(textView: View) {
                  handleCustomPhoneNumber(requireContext(), word)
                }
              },
              0, spanWord.length,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
          }
          else -> {
            // Otherwise only the trimmed number is linked, and only if it is valid. The span
            // starts after the stripped prefix and runs to the end of the word. For example, a
            // 10-character word with a 1-character prefix removed gives a 9-character
            // prefixTrimedString, so the span covers 1..10.
            if (prefixSuffixTrimedString.isValidPhoneNumber()) {
              spanWord.setSpan(
                object : ClickableSpan() {
                  override fun onClick(textView: View) {
                    handleCustomPhoneNumber(requireContext(), prefixSuffixTrimedString)
                  }
                },
                spanWord.length - prefixTrimedString.length, spanWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
              )
            }
          }
        }
        spanBuilder.append(spanWord)
      } else {
        spanBuilder.append(spanWord)
      }
      // Adding one space after every word keeps each offset equal to the original string's, which
      // the bold-span copy below relies on. The extra trailing space is dropped by trim.
      spanBuilder.append(' ')
    }

    boldSpans.forEach{ span ->
      val start = sosSpannedString.getSpanStart(span)
      val end = sosSpannedString.getSpanEnd(span)
      spanBuilder.setSpan(span, start, end, 0)
    }

    textView.text = spanBuilder.trim()
  }
}
