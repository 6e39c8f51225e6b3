package io.pritafen.study

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

/**
 * Passes the captured views to signInClicked on each click; the logic lives in the fragment.
 */
class StudyOnboardingSignInClickListener(
  val fragment: StudyOnboardingFragment,
  val emailEditText: EditText,
  val passwordEditText: EditText,
  val signInButton: Button,
  val networkProgressLayout: View,
  val emailErrorTextView: TextView,
  val passwordErrorTextView: TextView
) : View.OnClickListener {
  public override fun onClick(view: View) {
    StudyOnboardingFragment.signInClicked(fragment, emailEditText, passwordEditText, signInButton, networkProgressLayout, emailErrorTextView, passwordErrorTextView, view)
  }
}
