package io.pritafen.study

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

class StudyOnboardingSignInEditorActionListener(
  val fragment: StudyOnboardingFragment,
  val emailEditText: EditText,
  val passwordEditText: EditText,
  val signInButton: Button,
  val networkProgressLayout: View,
  val emailErrorTextView: TextView,
  val passwordErrorTextView: TextView
) : TextView.OnEditorActionListener {
  /**
   * Returns signInEditorAction's result; true consumes the action. keyEvent is null when the action
   * comes from an IME button rather than a key.
   */
  public override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean =
      StudyOnboardingFragment.signInEditorAction(fragment, emailEditText, passwordEditText, signInButton, networkProgressLayout, emailErrorTextView, passwordErrorTextView, textView, i,
      keyEvent)
}
