package io.pritafen.study

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

/**
 * Forwards clicks to StudyOnboardingFragment.createAccountClicked with the views captured at construction, so
 * all handling lives in the fragment.
 */
class StudyOnboardingCreateAccountClickListener(
  val fragment: StudyOnboardingFragment,
  val emailEditText: EditText,
  val passwordEditText: EditText,
  val nextButton: Button,
  val emailErrorTextView: TextView,
  val passwordErrorTextView: TextView,
  val accessCodeEditText: EditText?,
  val accessCodeErrorTextView: TextView?
) : View.OnClickListener {
  public override fun onClick(view: View) {
    StudyOnboardingFragment.createAccountClicked(fragment, emailEditText, passwordEditText, nextButton, emailErrorTextView, passwordErrorTextView, accessCodeEditText, accessCodeErrorTextView, view)
  }
}
