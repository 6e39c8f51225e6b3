/*
 * Bundles optional flags and items such as a new lesson, tool or survey attributes. Only
 * char_limit, which defaults to 0, and sham_session_number, which defaults to 1, have defaults.
 */
package io.pritafen.model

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
        val reset_app_state: Boolean?
)
