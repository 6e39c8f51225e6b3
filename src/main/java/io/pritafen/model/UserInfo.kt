/*
 * Holds one user's profile state as an immutable data class. It groups seen lessons and tools with
 * their totals, onboarding, referral and treatment flags, the latest message and replies, and
 * optional navigation and privacy-policy data.
 */
package io.pritafen.model

/**
 * Callers must check the nullable properties for null. The two lists are never null, and nothing
 * here ties their sizes to totalLessonCount or totalToolCount.
 */
data class UserInfo(
    val name: String?,
    val graphUrl: String,
    val timezoneOffset: Float,
    val seenLessons: List<Lesson>,
    val tools: List<Tool>,
    val totalLessonCount: Int,
    val totalToolCount: Int,
    val onboardingComplete: Boolean,
    val hasBeenReferred: Boolean,
    val variable_broadcast: String?,
    val mostRecentMessage: Message?,
    val mostRecentReplies: List<Reply>?,
    val newMessagePayload: String?,
    val isEnterprise: Boolean?,
    val isClinicalTrial: Boolean?,
    val intervention: Intervention?,
    val referralCode: String?,
    val isSham: Boolean?,
    val shamVer: Int?,
    val shamLesson: String?,
    val endOfTreatment: Boolean,
    val navigation: Navigation?,
    val privacyPolicyMessage: PrivacyPolicyMessage?,
    val environmentId: String?
)
