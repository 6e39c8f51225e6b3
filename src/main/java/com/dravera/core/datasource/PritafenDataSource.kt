/*
 * Declares every call the app makes to the Pritafen server as a suspend function, so callers must
 * run them inside a coroutine. NetworkDataSource is the implementation shown. Parameters are
 * nullable and are passed through without checks, which leaves validation to callers or the
 * server. Whether a method returns a plain body or a Response decides how its callers must handle
 * failures.
 */
package com.dravera.core.datasource

import com.dravera.core.api.request.SetVariable
import com.dravera.core.api.response.EmailStatusResponse
import com.dravera.core.api.response.MessagesIndexResponse
import com.dravera.core.api.response.NameVerificationResponse
import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.api.response.NewUserResponse
import com.dravera.core.api.response.ReflectionResponse
import com.dravera.core.api.response.ShareLinkResponse
import com.dravera.core.api.response.UserResponse
import com.dravera.core.api.response.VerifyReferralCodeResponse
import com.dravera.core.model.CheckIns
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.MessageFeedback
import com.dravera.core.model.UserInfo

import retrofit2.Response

/**
 * The contract the app uses for Pritafen server calls. In the Retrofit implementation, a bare return
 * type throws HttpException on a non-2xx status, while a Response<T> return lets the caller read
 * the status and error body itself.
 */
interface PritafenDataSource {
    suspend fun getHistoryMessages(userId: String?, fromTime: Long): MessagesIndexResponse
    suspend fun getUserInfo(userId: String?): UserInfo
    suspend fun getCheckIns(userId: String?): CheckIns
    /**
     * Response<Void> carries no body, so callers judge success from the status, for example with
     * isSuccessful.
     */
    suspend fun logoutUser(userId: String?): Response<Void>
    /**
     * Returns the body directly, while the partner sign-in calls below wrap the same UserResponse
     * in Response.
     */
    suspend fun loginUser(email: String?, password: String?): UserResponse
    suspend fun createUser(
        email: String?,
        password: String?,
        referredBy: String?,
        dateOfBirth: String?,
        allowsMarketingEmails: Boolean
    ): Response<UserResponse>

    /**
     * Returns NewUserResponse where createUser returns UserResponse, so code that handles both
     * sign-up paths cannot share one result type.
     */
    suspend fun createStudyUser(
        email: String?,
        password: String?,
        referredBy: String?,
        allowsMarketingEmails: Boolean
    ): Response<NewUserResponse>

    suspend fun createSupportStudyUser(
        email: String?,
        password: String?,
        referredBy: String?,
        subjectId: String?
    ): Response<NewUserResponse>

    suspend fun updateOnboardingComplete(userId: String?, onBoardingComplete: Boolean): Response<Void>
    suspend fun resetPassword(email: String?): Response<Void>
    suspend fun updateUser(
        userId: String?,
        name: String?,
        broadcast: String?,
        onBoardingComplete: Boolean,
        topics: List<String?>?
    ): Response<Void>

    suspend fun updatePrivacyPolicy(userId: String?, setVariable: SetVariable?): Response<Void>
    suspend fun updateUserName(userId: String?, firstName: String?): Response<Void>
    /**
     * The only update method with a bare return type, so callers get EmailStatusResponse on
     * success and must catch an exception on failure.
     */
    suspend fun updateUserEmail(userId: String?, email: String?): EmailStatusResponse
    suspend fun updateBroadcast(userId: String?, broadcast: String?): Response<Void>
    suspend fun updateNotificationsAllowed(userId: String?, notificationsAllowed: Boolean): Response<Void>
    suspend fun updateReferralCode(userId: String?, referralCode: String?): Response<Void>
    suspend fun updateTimezoneOffset(userId: String?, timezoneOffset: Float): Response<Void>
    suspend fun validateName(userId: String?, name: String?): NameVerificationResponse
    suspend fun getCreateAccountForm(): FormOnboarding
    /**
     * Returns the same FormOnboarding type as getCreateAccountForm.
     */
    suspend fun getOnboardingForm(referralCode: String?, isLoggedIn: Boolean): FormOnboarding
    suspend fun verifyReferralCode(referralCode: String?): VerifyReferralCodeResponse
    suspend fun registerPushNotification(userId: String?, token: String?, platform: String?): Response<Void>
    /**
     * Both message calls return NewMessageResponse, so reply handling can treat plain and feedback
     * messages alike.
     */
    suspend fun newMessage(userId: String?, message: String?, lastSymbolSent: String?): NewMessageResponse
    suspend fun newFeedbackMessage(
        userId: String?,
        message: String?,
        selectedItems: List<String?>?,
        lastSymbolSent: String?
    ): NewMessageResponse

    suspend fun undoMessage(userId: String?): Response<Void>
    suspend fun sendCheckIn(userId: String?, message: String?): Response<Void>
    suspend fun getShareLink(userId: String?): ShareLinkResponse
    /**
     * messageFeedback is nullable here, but the implementation shown throws on null before
     * sending.
     */
    suspend fun sendMessageFeedback(userId: String?, messageFeedback: MessageFeedback?): Response<Void>
    /**
     * fromTime is nullable here, while getHistoryMessages requires a non-null Long.
     */
    suspend fun getReflections(userId: String?, reflectionType: String?, fromTime: Long?): ReflectionResponse
    suspend fun deleteReflection(userId: String?, reflectionId: String?): Response<Void>
    suspend fun partnerLoginOrCreate(
        referredBy: String?,
        partnerUserId: String?,
        partnerId: String?
    ): Response<UserResponse>

    /**
     * Like partnerLoginOrCreate, this returns Response<UserResponse>, so a failed sign-in shows up
     * as a status the caller can read rather than an exception.
     */
    suspend fun partnerUserAuth(referredBy: String?, jweToken: String?): Response<UserResponse>
    suspend fun sendEmailVerificationCode(userId: String?): Response<Void>
    suspend fun verifyEmail(userId: String?, code: String?): Response<Void>
    suspend fun getEmailStatus(userId: String?): EmailStatusResponse
    suspend fun schedulePushNotification(userId: String?): Response<Void>
}
