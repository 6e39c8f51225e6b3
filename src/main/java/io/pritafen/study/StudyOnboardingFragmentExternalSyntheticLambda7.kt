package io.pritafen.study

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

class StudyOnboardingFragmentExternalSyntheticLambda7(
  val fragment: StudyOnboardingFragment,
  val firstEditText: EditText,
  val secondEditText: EditText,
  val button: Button,
  val extraView: View,
  val firstTextView: TextView,
  val secondTextView: TextView
) : TextView.OnEditorActionListener {
  /**
   * Returns editorAction7's result; true consumes the action. keyEvent is null when the action
   * comes from an IME button rather than a key.
   */
  public override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean =
      StudyOnboardingFragment.editorAction7(fragment, firstEditText, secondEditText, button, extraView, firstTextView, secondTextView, textView, i,
      keyEvent)
}
