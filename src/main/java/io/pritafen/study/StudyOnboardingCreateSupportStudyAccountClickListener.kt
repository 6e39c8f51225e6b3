package io.pritafen.study

import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * Holds four strings captured at construction and passes them with the views to
 * createSupportStudyAccountClicked on every click.
 */
class StudyOnboardingCreateSupportStudyAccountClickListener(
  val fragment: StudyOnboardingFragment,
  val email: String,
  val password: String,
  val subjectId: String,
  val accessCode: String,
  val nextButton: Button,
  val networkProgressLayout: View,
  val reviewErrorTextView: TextView
) : View.OnClickListener {
  public override fun onClick(view: View) {
    StudyOnboardingFragment.createSupportStudyAccountClicked(fragment, email, password, subjectId, accessCode, nextButton, networkProgressLayout, reviewErrorTextView, view)
  }
}
