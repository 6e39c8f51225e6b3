/*
 * Holds the values for a signed-in user. The user id and the access and refresh token pair are
 * non-null, as are the onboardingComplete and endOfTreatment flags. Profile, referral, enterprise,
 * clinical-trial and sham settings, feature flags, local notifications and the PdfArticle list are
 * all nullable.
 */
package io.pritafen.api.response

import io.pritafen.model.FeatureFlag
import io.pritafen.model.LocalNotification
import io.pritafen.model.PdfArticle

class LoginUserResponse(val userId: String,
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
                        val shamTOC: List<PdfArticle>?)
