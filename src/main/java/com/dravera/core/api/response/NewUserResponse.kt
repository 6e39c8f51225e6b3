/*
 * Holds the user record returned on sign-up: the id, the token pair, a referral code, and optional
 * feature, sham and notification settings.
 */
package com.dravera.core.api.response

import com.dravera.core.model.Experiment
import com.dravera.core.model.FeatureFlag
import com.dravera.core.model.Ifu
import com.dravera.core.model.LocalNotification
import com.dravera.core.model.NotificationsSettings
import com.dravera.core.model.PdfArticle

/**
 * Only userId, both tokens and referralCode are non-null; every other field is nullable, unlike
 * UserResponse, where referralCode is nullable.
 */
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
  val shamLocalNotifications: List<LocalNotification>?,
  val shamTOC: List<PdfArticle>?,
  val notifications: NotificationsSettings?,
  val currentEmailStatus: String?,
  val settingsIfu: Ifu?
)
