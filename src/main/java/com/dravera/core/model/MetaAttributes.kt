/*
 * Carries per-response flags and optional payloads; most are nullable, while char_limit defaults
 * to 0 and sham_session_number to 1.
 */
package com.dravera.core.model

class MetaAttributes(
  val onboardingcomplete: Boolean?,
  val newLesson: Lesson?,
  val newTool: Tool?,
  val refresh_user_info: Boolean?,
  val char_limit: Int = 0,
  val message_feedback: Boolean?,
  var show_keyboard: Boolean?,
  val end_conversation: Boolean?,
  var sham_session_number: Int = 1,
  val surveyAttributes: SurveyAttributes?,
  val reset_app_state: Boolean?,
  val popup: Popup?
)
