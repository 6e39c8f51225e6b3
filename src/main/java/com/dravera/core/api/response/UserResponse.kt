package com.dravera.core.api.response

import com.dravera.core.model.Experiment
import com.dravera.core.model.FeatureFlag
import com.dravera.core.model.FormPage
import com.dravera.core.model.Ifu
import com.dravera.core.model.LocalNotification
import com.dravera.core.model.NotificationsSettings
import com.dravera.core.model.PdfArticle

/** Model class for a user returned by the API. */
class UserResponse(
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
  val onboardingComplete: Boolean?,
  val endOfTreatment: Boolean?,
  val featureFlags: FeatureFlag?,
  val experiments: List<Experiment>?,
  val shamLocalNotifications: List<LocalNotification>?,
  val shamTOC: List<PdfArticle>?,
  val cieHost: String?,
  val disableFirebase: Boolean?,
  val notifications: NotificationsSettings?,
  val forms: List<FormPage>?,
  val emailVerificationEnabled: Boolean?,
  val currentEmailStatus: String?,
  val emailPendingVerification: String?,
  val currentEmailVerificationCode: String?,
  val settingsIfu: Ifu?
)
