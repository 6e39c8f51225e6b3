package io.pritafen.study

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

/**
 * Forwards clicks to StudyOnboardingFragment.click16 with the views captured at construction, so
 * all handling lives in the fragment.
 */
class StudyOnboardingFragmentExternalSyntheticLambda16(
  val fragment: StudyOnboardingFragment,
  val firstEditText: EditText,
  val secondEditText: EditText,
  val button: Button,
  val firstTextView: TextView,
  val secondTextView: TextView,
  val thirdEditText: EditText?,
  val thirdTextView: TextView?
) : View.OnClickListener {
  public override fun onClick(view: View) {
    StudyOnboardingFragment.click16(fragment, firstEditText, secondEditText, button, firstTextView, secondTextView, thirdEditText, thirdTextView, view)
  }
}
