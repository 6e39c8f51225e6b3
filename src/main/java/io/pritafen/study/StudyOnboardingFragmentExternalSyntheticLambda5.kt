package io.pritafen.study

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

/**
 * Passes the captured views to click5 on each click; the logic lives in the fragment.
 */
class StudyOnboardingFragmentExternalSyntheticLambda5(
  val fragment: StudyOnboardingFragment,
  val firstEditText: EditText,
  val secondEditText: EditText,
  val button: Button,
  val extraView: View,
  val firstTextView: TextView,
  val secondTextView: TextView
) : View.OnClickListener {
  public override fun onClick(view: View) {
    StudyOnboardingFragment.click5(fragment, firstEditText, secondEditText, button, extraView, firstTextView, secondTextView, view)
  }
}
