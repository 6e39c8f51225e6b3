/*
 * Turns plain argument values into request objects and sends each one to the matching PritafenAPI
 * endpoint, one suspend call per endpoint. Every public method first obtains the client through
 * getPritafenApi, so the constructor's staging, debug and study flags choose the client for every
 * request. The repository itself adds only a few values: the device timezone id and the platform
 * string for account creation, and the current time for message feedback. Apart from the
 * constructor values, no state is kept between calls.
 */
package com.dravera.core.repository

import android.content.Context

import com.dravera.core.api.ApiClient
import com.dravera.core.api.PritafenAPI
import com.dravera.core.api.request.CheckInRequest
import com.dravera.core.api.request.LoginUserRequest
import com.dravera.core.api.request.LogoutUserRequest
import com.dravera.core.api.request.MessageFeedbackRequest
import com.dravera.core.api.request.MessagesIndexRequest
import com.dravera.core.api.request.NameVerificationRequest
import com.dravera.core.api.request.NewMessageRequest
import com.dravera.core.api.request.NewStudyUserRequest
import com.dravera.core.api.request.NewUserRequest
import com.dravera.core.api.request.RegisterPushNotificationsRequest
import com.dravera.core.api.request.ResetUserPasswordRequest
import com.dravera.core.api.request.SetVariable
import com.dravera.core.api.request.ShareLinkRequest
import com.dravera.core.api.request.UndoMessageRequest
import com.dravera.core.api.request.UpdateBroadcastRequest
import com.dravera.core.api.request.UpdateOnboardingUserRequest
import com.dravera.core.api.request.UpdatePrivacyPolicyRequest
import com.dravera.core.api.request.UpdateReferralCodeRequest
import com.dravera.core.api.request.UpdateTimezoneOffsetRequest
import com.dravera.core.api.request.UpdateUserEmailRequest
import com.dravera.core.api.request.UpdateUserNameRequest
import com.dravera.core.api.request.UserInfoRequest
import com.dravera.core.api.request.VerifyReferralCodeRequest
import com.dravera.core.api.response.EmailStatusResponse
import com.dravera.core.api.response.MessagesIndexResponse
import com.dravera.core.api.response.NameVerificationResponse
import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.api.response.NewUserResponse
import com.dravera.core.api.response.ReflectionResponse
import com.dravera.core.api.response.ShareLinkResponse
import com.dravera.core.api.response.UserResponse
import com.dravera.core.model.CheckIns
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.MessageFeedback
import com.dravera.core.model.UserInfo
import com.dravera.core.util.BuildType
import com.dravera.core.util.TimeUtils

import java.util.Calendar
import java.util.TimeZone

import retrofit2.Response

/**
 * Thin wrapper over PritafenAPI. Methods returning a body type throw on a non-2xx status under
 * Retrofit's suspend support. Methods returning Response never throw for HTTP status, so callers
 * must check isSuccessful. Network failures throw in both cases.
 */
class NetworkRepository(
    private val context: Context,
    private val isStaging: Boolean,
    private val isDebug: Boolean,
    private val isStudyApp: Boolean
) {

    /**
     * Runs again for every request; whether ApiClient reuses an existing client is decided inside
     * ApiClient. The study flag selects BuildType.PRITAFEN_STUDY over PRITAFEN.
     */
    private fun getPritafenApi(): PritafenAPI = ApiClient.getPritafenApi(
        context, isStaging, isDebug, if (isStudyApp) BuildType.PRITAFEN_STUDY else BuildType.PRITAFEN, ""
    )

    /**
     * Returns the default zone id, such as Europe/Berlin, rather than a numeric offset. Only the
     * two account-creation methods use it.
     */
    private fun getTimezone(): String = TimeZone.getDefault().id

    suspend fun getHistoryMessages(userId: String?, fromTime: Long): MessagesIndexResponse =
        getPritafenApi().getMessages(MessagesIndexRequest(userId, fromTime))

    suspend fun getUserInfo(userId: String?): UserInfo {
        return getPritafenApi().getUserInfo(UserInfoRequest(userId))
    }

    /**
     * Unlike getUserInfo, this passes the raw userId to the API instead of wrapping it in a
     * request object.
     */
    suspend fun getCheckIns(userId: String?): CheckIns = getPritafenApi().getCheckIns(userId)

    suspend fun logoutUser(userId: String?): Response<Void> {
        return getPritafenApi().logoutUser(LogoutUserRequest(userId))
    }

    /**
     * The body is returned directly, so rejected credentials surface as an exception rather than
     * as a Response to inspect.
     */
    suspend fun loginUser(email: String?, password: String?): UserResponse {
        return getPritafenApi().loginUser(LoginUserRequest(email, password))
    }

    /**
     * Adds the timezone id and the literal platform "android". In the request, dateOfBirth comes
     * before referredBy, the reverse of this method's parameter order, so any reordering must keep
     * the positional arguments matched.
     */
    suspend fun createUser(
        email: String?,
        password: String?,
        referredBy: String?,
        dateOfBirth: String?,
        allowsMarketingEmails: Boolean
    ): Response<UserResponse> =
        getPritafenApi().createUser(
            NewUserRequest(
                email, password, getTimezone(), "android",
                dateOfBirth, referredBy, allowsMarketingEmails
            )
        )

    /**
     * Works like createUser but sends no date of birth and parses a NewUserResponse. Here
     * referredBy directly follows the platform string.
     */
    suspend fun createStudyUser(
        email: String?,
        password: String?,
        referredBy: String?,
        allowsMarketingEmails: Boolean
    ): Response<NewUserResponse> =
        getPritafenApi().createStudyUser(
            NewStudyUserRequest(email, password, getTimezone(), "android", referredBy, allowsMarketingEmails)
        )

    suspend fun resetPassword(email: String?): Response<Void> {
        return getPritafenApi().resetPassword(ResetUserPasswordRequest(email))
    }

    /**
     * Sends the name, broadcast, completion flag and topics together in one onboarding request.
     * Any of the nullable values may go out as null.
     */
    suspend fun updateUser(
        userId: String?,
        name: String?,
        broadcast: String?,
        onBoardingComplete: Boolean,
        topics: List<String>?
    ): Response<Void> =
        getPritafenApi().updateOnboardingUser(
            UpdateOnboardingUserRequest(
                userId, name, broadcast, onBoardingComplete, topics
            )
        )

    suspend fun updatePrivacyPolicy(userId: String?, setVariable: SetVariable?): Response<Void> =
        getPritafenApi().updatePrivacyPolicy(UpdatePrivacyPolicyRequest(userId, setVariable))

    suspend fun updateUserName(userId: String?, firstName: String?): Response<Void> =
        getPritafenApi().updateUserName(UpdateUserNameRequest(userId, firstName))

    /**
     * Unlike the other update methods, this returns a parsed body, so a non-2xx status throws
     * instead of coming back as a Response.
     */
    suspend fun updateUserEmail(userId: String?, email: String?): EmailStatusResponse =
        getPritafenApi().updateUserEmail(UpdateUserEmailRequest(userId, email))

    suspend fun updateBroadcast(userId: String?, broadcast: String?): Response<Void> =
        getPritafenApi().updateBroadcast(UpdateBroadcastRequest(userId, broadcast))

    suspend fun updateReferralCode(userId: String?, referralCode: String?): Response<Void> =
        getPritafenApi().updateReferralCode(UpdateReferralCodeRequest(userId, referralCode))

    /**
     * The offset is sent exactly as given. No conversion from the device timezone happens here.
     */
    suspend fun updateTimezoneOffset(userId: String?, timezoneOffset: Float): Response<Void> =
        getPritafenApi().updateTimezoneOffset(UpdateTimezoneOffsetRequest(userId, timezoneOffset))

    suspend fun validateName(userId: String?, name: String?): NameVerificationResponse =
        getPritafenApi().validateName(NameVerificationRequest(userId, name))

    /**
     * Passes the referral code and the login flag straight through as call arguments.
     */
    suspend fun getOnboardingForm(referralCode: String?, isLoggedIn: Boolean): FormOnboarding =
        getPritafenApi().getOnboardingForm(referralCode, isLoggedIn)

    /**
     * Only the campaign field of the verify response is returned, and the rest of the body is
     * dropped. A non-2xx status throws before campaign is read.
     */
    suspend fun verifyReferralCode(referralCode: String?): String =
        getPritafenApi().verifyReferralCode(VerifyReferralCodeRequest(referralCode)).campaign

    suspend fun registerPushNotification(
        userId: String?,
        token: String?,
        platform: String?
    ): Response<Void> =
        getPritafenApi().registerPushNotification(
            RegisterPushNotificationsRequest(userId, token, platform)
        )

    /**
     * lastSymbolSent is passed by name, so it binds to that parameter whatever its position in
     * NewMessageRequest. Any parameters not given here take their defaults.
     */
    suspend fun newMessage(
        userId: String?, message: String?, lastSymbolSent: String?
    ): NewMessageResponse = getPritafenApi().newMessage(
        NewMessageRequest(userId, message, lastSymbolSent = lastSymbolSent)
    )

    suspend fun undoMessage(userId: String?): Response<Void> =
        getPritafenApi().undoMessage(UndoMessageRequest(userId))

    suspend fun sendCheckIn(userId: String?, message: String?): Response<Void> =
        getPritafenApi().sendCheckIn(CheckInRequest(userId, message))

    suspend fun getShareLink(userId: String?): ShareLinkResponse =
        getPritafenApi().getShareLink(ShareLinkRequest(userId))

    /**
     * Stamps the request with the time of this call, formatted by TimeUtils.getDate with the given
     * pattern. The five feedback fields are copied positionally from messageFeedback, so their
     * order must match the request's constructor.
     */
    suspend fun sendMessageFeedback(
        userId: String?, messageFeedback: MessageFeedback
    ): Response<Void> =
        getPritafenApi().sendMessageFeedback(
            MessageFeedbackRequest(
                userId,
                TimeUtils.getDate(Calendar.getInstance().timeInMillis, "yyyy-MM-dd'T'HH:mm:ssZ"),
                messageFeedback.feedback,
                messageFeedback.pritafenReplySymbol,
                messageFeedback.pritafenReplyText,
                messageFeedback.userReplyText,
                messageFeedback.previousPritafenSymbol
            )
        )

    /**
     * All three values go straight to the API as call arguments; reflectionType and fromTime may
     * be null.
     */
    suspend fun getReflections(
        userId: String?, reflectionType: String?, fromTime: Long?
    ): ReflectionResponse = getPritafenApi().getReflections(userId, reflectionType, fromTime)

    /**
     * Like getReflections, this takes userId and reflectionId as separate call arguments instead
     * of a request object.
     */
    suspend fun deleteReflection(userId: String?, reflectionId: String?): Response<Void> =
        getPritafenApi().deleteReflection(userId, reflectionId)
}
