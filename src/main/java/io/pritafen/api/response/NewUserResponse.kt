/*
 * Carries the id, token pair, settings and experiments of a newly created user. Unlike
 * LoginUserResponse, it has no first name or onboarding flags, and its referralCode is
 * non-nullable.
 */
package io.pritafen.api.response

import io.pritafen.model.Experiment
import io.pritafen.model.FeatureFlag
import io.pritafen.model.LocalNotification
import io.pritafen.model.PdfArticle

class NewUserResponse(
        val userId: String,
        val isEnterprise: Boolean?,
        val isClinicalTrial: Boolean?,
        val refreshToken: String,
        val accessToken: String,
        val isSham: Boolean?,
        val shamVer: Int?,
        val shamLesson: String?,
        val featureFlags: FeatureFlag?,
        val experiments: List<Experiment>?,
        val referralCode: String,
        val localNotifications: List<LocalNotification>?,
        val shamTOC: List<PdfArticle>?
)
