/*
 * Holds one user's state as an immutable value, covering profile fields, seen lessons and tools
 * with their totals, onboarding and treatment flags, the latest message and replies, and optional
 * settings objects. As a data class, it gets equality, hashCode, toString and copy from its
 * constructor properties. Most properties are nullable, so every reader must handle null for
 * those.
 */
package com.dravera.core.model

/**
 * The Suppress annotation silences the named warning across the whole class, so tools that honour
 * it skip reporting that rule here.
 */
@Suppress("ComplexCondition")
data class UserInfo(
    val name: String?,
    val timezoneOffset: Float,
    val seenLessons: List<Lesson>,
    val tools: List<Tool>,
    val totalLessonCount: Int,
    val totalToolCount: Int,
    val onboardingComplete: Boolean,
    val hasBeenReferred: Boolean,
    val variable_broadcast: String?,
    val broadcastOptions: List<FormSelection>?,
    val mostRecentMessage: Message?,
    val mostRecentReplies: List<Reply>?,
    val newMessagePayload: String?,
    // Enterprise user
    val isEnterprise: Boolean?,
    val isClinicalTrial: Boolean?,
    val referralCode: String?,
    // Feature flagging
    val isSham: Boolean?,
    val shamVer: Int?,
    val shamLesson: String?,
    val shamSOSResources: String?,
    val endOfTreatment: Boolean,
    val navigation: Navigation?, // navigation flags to control navigation items
    val privacyPolicyMessage: PrivacyPolicyMessage?,
    val environmentId: String?,
    val notificationsAllowed: Boolean?,
    val toolPanel: ToolPanel?,
    val notifications: NotificationsSettings?,
    val cieHost: String?,
    val disableFirebase: Boolean?,
    val displayDeactivationScreen: Boolean?,
    val membershipInfo: MembershipInfo?,
    val deactivationScreen: DeactivationScreen?,
    val settingsIfu: Ifu?,
)
