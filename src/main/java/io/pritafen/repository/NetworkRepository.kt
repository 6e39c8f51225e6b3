/*
 * Gives the app's screens and view models one suspend call per server operation, covering account
 * setup and login, profile updates, chat messages, check-ins, reflections and feedback, and each
 * result comes back exactly as the API returns it. Most methods pack their arguments positionally
 * into a request object. A few add values the caller does not pass: account creation adds the
 * device timezone and a fixed "android" platform tag, and message feedback adds a timestamp
 * formatted through TimeUtils. Because nothing is stored between calls, methods can be called in
 * any order and from any coroutine.
 */
package io.pritafen.repository

import android.content.Context

import io.pritafen.api.ApiClient
import io.pritafen.api.request.CheckInRequest
import io.pritafen.api.request.LoginUserRequest
import io.pritafen.api.request.LogoutUserRequest
import io.pritafen.api.request.MessageFeedbackRequest
import io.pritafen.api.request.MessagesIndexRequest
import io.pritafen.api.request.NameVerificationRequest
import io.pritafen.api.request.NewMessageRequest
import io.pritafen.api.request.NewStudyUserRequest
import io.pritafen.api.request.NewUserRequest
import io.pritafen.api.request.RegisterPushNotificationsRequest
import io.pritafen.api.request.ResetUserPasswordRequest
import io.pritafen.api.request.SetVariable
import io.pritafen.api.request.ShareLinkRequest
import io.pritafen.api.request.UndoMessageRequest
import io.pritafen.api.request.UpdateBroadcastRequest
import io.pritafen.api.request.UpdateOnboardingUserRequest
import io.pritafen.api.request.UpdatePrivacyPolicyRequest
import io.pritafen.api.request.UpdateReferralCodeRequest
import io.pritafen.api.request.UpdateTimezoneOffsetRequest
import io.pritafen.api.request.UpdateUserEmailRequest
import io.pritafen.api.request.UpdateUserNameRequest
import io.pritafen.api.request.UserInfoRequest
import io.pritafen.model.MessageFeedback
import io.pritafen.util.DeviceUtils
import io.pritafen.util.TimeUtils

import java.util.Calendar

/**
 * Stateless wrapper around the API: each call fetches the client from
 * ApiClient.getPritafenApi(context), builds the request object and returns the result unchanged.
 */
class NetworkRepository {
    /**
     * fromTime is forwarded unchanged inside MessagesIndexRequest, so the server decides how the
     * value bounds the history it returns.
     */
    suspend fun getHistoryMessages(context: Context, userId: String, fromTime: Long) =
        ApiClient.getPritafenApi(context).getMessages(MessagesIndexRequest(userId, fromTime))
    suspend fun getUserInfo(context: Context, userId: String) =
        ApiClient.getPritafenApi(context).getUserInfo(UserInfoRequest(userId))
    /**
     * Unlike most calls here, no request object is built; userId is passed by name directly to the
     * API method.
     */
    suspend fun getCheckIns(context: Context, userId: String) =
        ApiClient.getPritafenApi(context).getCheckIns(userId = userId)
    suspend fun logoutUser(context: Context, userId: String) =
        ApiClient.getPritafenApi(context).logoutUser(LogoutUserRequest(userId))
    suspend fun loginUser(context: Context, email: String, password: String) =
        ApiClient.getPritafenApi(context).loginUser(LoginUserRequest(email, password))
    /**
     * DeviceUtils.getTimezone() is read at call time, so the stored timezone reflects the device
     * setting when the account is made. The request receives dateOfBirth before referredBy, the
     * reverse of this method's parameter order, and both are Strings, so reordering either list
     * needs care.
     */
    suspend fun createUser(context: Context, email: String, password: String, referredBy: String, dateOfBirth: String, allowsMarketingEmails: Boolean) =
        ApiClient.getPritafenApi(context).createUser(NewUserRequest(email, password, DeviceUtils.getTimezone(), "android", dateOfBirth, referredBy, allowsMarketingEmails))
    /**
     * Same as createUser but without a date of birth, so referredBy sits directly after the
     * platform tag in the request.
     */
    suspend fun createStudyUser(context: Context, email: String, password: String, referredBy: String, allowsMarketingEmails: Boolean) =
        ApiClient.getPritafenApi(context).createStudyUser(NewStudyUserRequest(email, password, DeviceUtils.getTimezone(), "android", referredBy, allowsMarketingEmails))
    suspend fun resetPassword(context: Context, email: String) =
        ApiClient.getPritafenApi(context).resetPassword(ResetUserPasswordRequest(email))
    /**
     * Sends name, broadcast, the onboarding flag and topics together in one onboarding request,
     * rather than through the separate name and broadcast updates below.
     */
    suspend fun updateUser(context: Context, userId: String, name: String, broadcast: String, onBoardingComplete: Boolean, topics: List<String>) =
        ApiClient.getPritafenApi(context).updateOnboardingUser(UpdateOnboardingUserRequest(userId, name, broadcast, onBoardingComplete, topics))
    suspend fun updatePrivacyPolicy(context: Context, userId: String, setVariable: SetVariable) =
        ApiClient.getPritafenApi(context).updatePrivacyPolicy(UpdatePrivacyPolicyRequest(userId, setVariable))
    suspend fun updateUserName(context : Context, userId: String, firstName: String) =
        ApiClient.getPritafenApi(context).updateUserName(UpdateUserNameRequest(userId, firstName))
    suspend fun updateUserEmail(context : Context, userId: String, email: String) =
        ApiClient.getPritafenApi(context).updateUserEmail(UpdateUserEmailRequest(userId, email))
    suspend fun updateBroadcast(context: Context, userId: String, broadcast: String) =
        ApiClient.getPritafenApi(context).updateBroadcast(UpdateBroadcastRequest(userId, broadcast))
    suspend fun updateReferralCode(context: Context, userId: String, referralCode: String) =
        ApiClient.getPritafenApi(context).updateReferralCode(UpdateReferralCodeRequest(userId, referralCode))
    /**
     * The offset is sent as a Float, which lets fractional-hour zones be carried, for example 5.5.
     */
    suspend fun updateTimezoneOffset(context: Context, userId: String, timezoneOffset: Float) =
        ApiClient.getPritafenApi(context).updateTimezoneOffset(UpdateTimezoneOffsetRequest(userId, timezoneOffset))
    suspend fun validateName(context: Context, userId: String, name: String) =
        ApiClient.getPritafenApi(context).validateName(NameVerificationRequest(userId, name))
    suspend fun getOnboardingForm(context: Context, referralCode: String) =
        ApiClient.getPritafenApi(context).getOnboardingForm(referralCode)
    suspend fun verifyReferralCode(context: Context, referralCode: String) =
        ApiClient.getPritafenApi(context).verifyReferralCode(referralCode)
    /**
     * Here the platform comes from the caller, while the create-user calls always send "android".
     */
    suspend fun registerPushNotification(context: Context, userId: String, token: String, platform: String) =
        ApiClient.getPritafenApi(context).registerPushNotification(RegisterPushNotificationsRequest(userId, token, platform))
    /**
     * lastSymbolSent is passed by name, so it binds to that field wherever it sits in
     * NewMessageRequest's parameter list.
     */
    suspend fun newMessage(context: Context, userId: String, message: String, lastSymbolSent: String) =
        ApiClient.getPritafenApi(context).newMessage(NewMessageRequest(userId, message, lastSymbolSent = lastSymbolSent))
    suspend fun undoMessage(context: Context, userId: String) =
        ApiClient.getPritafenApi(context).undoMessage(UndoMessageRequest(userId))
    suspend fun sendCheckIn(context: Context, userId: String, message: String) =
        ApiClient.getPritafenApi(context).sendCheckIn(CheckInRequest(userId, message))
    suspend fun getShareLink(context: Context, userId: String) =
        ApiClient.getPritafenApi(context).getShareLink(ShareLinkRequest(userId))
    /**
     * The timestamp is taken from the current clock when the call runs, not from when the feedback
     * happened. It is formatted with SDF_FORMAT_2, giving a local date-time followed by a numeric
     * zone offset such as +0000, and the five feedback fields are copied out of messageFeedback in
     * order.
     */
    suspend fun sendMessageFeedback(context: Context, userId: String, messageFeedback: MessageFeedback) =
        ApiClient.getPritafenApi(context).sendMessageFeedback(
            MessageFeedbackRequest(
                userId,
                TimeUtils.getDate(
                    Calendar.getInstance().timeInMillis,
                    TimeUtils.SDF_FORMAT_2
                ),
                messageFeedback.feedback,
                messageFeedback.pritafenReplySymbol,
                messageFeedback.pritafenReplyText,
                messageFeedback.userReplyText,
                messageFeedback.previousPritafenSymbol
            )
        )
    /**
     * fromTime may be null and is passed through as is, so the API layer decides how a missing
     * lower bound is sent.
     */
    suspend fun getReflections(context: Context, userId: String, reflectionType: String, fromTime: Long?) =
        ApiClient.getPritafenApi(context).getReflections(userId, reflectionType, fromTime)
    /**
     * Both identifiers go straight to the API method, and whatever it returns or throws reaches
     * the caller unchanged.
     */
    suspend fun deleteReflection(context: Context, userId: String, reflectionId: String) =
        ApiClient.getPritafenApi(context).deleteReflection(userId, reflectionId)

}
