/*
 * User profile with mutable fields, all defaulted, so an instance can be built without arguments;
 * Json names map referralCode and referralLink to snake_case keys.
 */
package io.pritafen.model

import com.squareup.moshi.Json

/**
 * Open so other classes can extend it; onBoardingComplete and gdprComplete default to true, the
 * other flags to false.
 */
open class User

(
    var id: String = "",
    var firstName: String = "",
    @Json(name="referral_code")
    var referralCode: String = "",
    var hasBeenPromptedToCreateAccount: Boolean = false,
    @Json(name="referral_link")
    var referralLink: String = "",
    var email: String = "",
    var onBoardingComplete: Boolean = true,
    var gdprComplete: Boolean = true,
    var isEnterprise: Boolean = false,
    var isClinicalTrial: Boolean = false,
    var isSham: Boolean = false,
    var shamVer: Int = 0,
    var shamLesson: String = "",
    var broadcast: String = "",
    var timezoneOffset: Float = 0F,
    var allowsMarketingEmails: Boolean = false,
    var localNotifications: List<LocalNotification> = listOf(),
    var shamTOC: List<PdfArticle> = listOf()


)
