/*
 * Holds one user's account, referral, notification, membership and sham-mode settings as a single
 * mutable record. Every property has a default, so a bare User() is valid: strings start empty,
 * flags false, numbers zero, lists empty, and the three nullable objects null.
 */
package com.dravera.core.model

/**
 * Equality, hashCode and copy() come from all these var properties, so changing a field changes
 * the hash of a User already stored as a map key; copy() shares the same list and object
 * references.
 */
data class User(
  var id: String = "",
  var firstName: String = "",
  var referralCode: String = "",
  var displayReferralCode: String = "",
  var referralLink: String = "",
  var email: String = "",
  var onBoardingComplete: Boolean = false,
  var gdprComplete: Boolean = false,
  var isEnterprise: Boolean = false,
  var isClinicalTrial: Boolean = false,
  var isSham: Boolean = false,
  var shamVer: Int = 0,
  var shamLesson: String = "",
  var shamSOSResources: String = "",
  var broadcastPayload: String = "",
  var broadcastOptions: List<FormSelection> = emptyList(),
  var timezoneOffset: Float = 0.0f,
  var shamLocalNotifications: List<LocalNotification> = emptyList(),
  var shamTOC: List<PdfArticle> = emptyList(),
  var notificationsAllowed: Boolean = false,
  var cieHost: String = "",
  var disableFirebase: Boolean = false,
  var notificationsSettings: NotificationsSettings = NotificationsSettings(),
  var membershipInfo: MembershipInfo? = null,
  var deactivationScreen: DeactivationScreen? = null,
  var currentEmailStatus: String = "",
  var emailVerificationEnabled: Boolean = false,
  var emailPendingVerification: String = "",
  var currentEmailVerificationCode: String = "",
  var settingsIfu: Ifu? = null

)
