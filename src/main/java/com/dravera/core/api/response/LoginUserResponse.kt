/*
 * Holds what a login returns as a plain value: the user id, access and refresh tokens, completion
 * flags, and optional profile, feature-flag, notification and PDF article data.
 */
package com.dravera.core.api.response

import com.dravera.core.model.FeatureFlag
import com.dravera.core.model.LocalNotification
import com.dravera.core.model.PdfArticle

/**
 * Only userId, both tokens, onboardingComplete and endOfTreatment are non-null; all other fields
 * need a null check.
 */
class LoginUserResponse(
    val userId: String,
    val firstName: String?,
    val referralCode: String?,
    val referralLink: String?,
    val isEnterprise: Boolean?,
    val isClinicalTrial: Boolean?,
    val refreshToken: String,
    val accessToken: String,
    val isSham: Boolean?,
    val shamVer: Int?,
    val shamLesson: String?,
    val onboardingComplete: Boolean,
    val endOfTreatment: Boolean,
    val featureFlags: FeatureFlag?,
    val localNotifications: List<LocalNotification>?,
    val shamTOC: List<PdfArticle>?
)
