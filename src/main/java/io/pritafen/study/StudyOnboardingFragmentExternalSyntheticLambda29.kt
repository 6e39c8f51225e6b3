package io.pritafen.study

import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * Holds four strings captured at construction and passes them with the views to click29 on every
 * click.
 */
class StudyOnboardingFragmentExternalSyntheticLambda29(
  val fragment: StudyOnboardingFragment,
  val firstText: String,
  val secondText: String,
  val thirdText: String,
  val fourthText: String,
  val button: Button,
  val extraView: View,
  val textView: TextView
) : View.OnClickListener {
  public override fun onClick(view: View) {
    StudyOnboardingFragment.click29(fragment, firstText, secondText, thirdText, fourthText, button, extraView, textView, view)
  }
}
