/*
 * Implements PritafenDataSource by turning each call into a single Pritafen API call and returning
 * the API's result as it is. Most methods wrap their arguments in a request type, while a few
 * reads pass them to the API directly. The account-creation and partner sign-in calls add the
 * device's timezone ID and the fixed platform string "android", so callers never supply those.
 * Both the API object and the timezone are read again on every call, so no state is kept between
 * calls.
 */
package com.dravera.core.datasource

import android.content.Context

import com.dravera.core.api.ApiClient
import com.dravera.core.api.request.CheckInRequest
import com.dravera.core.api.request.LoginUserRequest
import com.dravera.core.api.request.LogoutUserRequest
import com.dravera.core.api.request.MessageFeedbackRequest
import com.dravera.core.api.request.MessagesIndexRequest
import com.dravera.core.api.request.NameVerificationRequest
import com.dravera.core.api.request.NewFeedbackMessageRequest
import com.dravera.core.api.request.NewMessageRequest
import com.dravera.core.api.request.NewPartnerRequest
import com.dravera.core.api.request.NewStudyUserRequest
import com.dravera.core.api.request.NewSupportStudyUserRequest
import com.dravera.core.api.request.NewUserRequest
import com.dravera.core.api.request.PartnerAuthRequest
import com.dravera.core.api.request.RegisterPushNotificationsRequest
import com.dravera.core.api.request.ResetUserPasswordRequest
import com.dravera.core.api.request.SetVariable
import com.dravera.core.api.request.ShareLinkRequest
import com.dravera.core.api.request.UndoMessageRequest
import com.dravera.core.api.request.UpdateBroadcastRequest
import com.dravera.core.api.request.UpdateNotificationsAllowedRequest
import com.dravera.core.api.request.UpdateOnboardingUserRequest
import com.dravera.core.api.request.UpdatePrivacyPolicyRequest
import com.dravera.core.api.request.UpdateReferralCodeRequest
import com.dravera.core.api.request.UpdateTimezoneOffsetRequest
import com.dravera.core.api.request.UpdateUserEmailRequest
import com.dravera.core.api.request.UpdateUserNameRequest
import com.dravera.core.api.request.UpdateUserOnboardingCompleteRequest
import com.dravera.core.api.request.UserIdRequest
import com.dravera.core.api.request.UserInfoRequest
import com.dravera.core.api.request.VerifyEmailRequest
import com.dravera.core.api.request.VerifyReferralCodeRequest
import com.dravera.core.model.MessageFeedback
import com.dravera.core.util.BuildType
import com.dravera.core.util.TimeUtils

import java.util.Calendar
import java.util.TimeZone

/**
 * Forwards each call to the Pritafen API after wrapping the arguments in the matching request
 * object. Nothing is cached or retried here, and exceptions from the API call reach the caller
 * unchanged.
 */
class NetworkDataSource(
    private val context: Context,
    private val isDevBuild: Boolean,
    private val isDebug: Boolean,
    private val buildType: BuildType,
    private val pritafenApiKey: String
) : PritafenDataSource {

    /**
     * A getter, not a stored value, so every method goes back through ApiClient.getPritafenApi with
     * the same build flags and key on each call.
     */
    private val pritafenApi get() = ApiClient.getPritafenApi(context, isDevBuild, isDebug, buildType, pritafenApiKey)

    /**
     * Read on every access, so a timezone change on the device shows up in the next request. The
     * value is an ID such as "Europe/Paris", not an offset. Only the account-creation and partner
     * sign-in requests include it.
     */
    private val timezone: String get() = TimeZone.getDefault().id

    /**
     * Expression bodies let each return type be inferred from the API method. That type must stay
     * a subtype of the one declared in PritafenDataSource, or this override stops compiling.
     * fromTime goes into the request unchanged.
     */
    override suspend fun getHistoryMessages(userId: String?, fromTime: Long) =
        pritafenApi.getMessages(MessagesIndexRequest(userId, fromTime))

    override suspend fun getUserInfo(userId: String?) =
        pritafenApi.getUserInfo(UserInfoRequest(userId))

    /**
     * Unlike most calls here, the id is passed to the API directly instead of inside a request
     * object, and a null id is passed on as null.
     */
    override suspend fun getCheckIns(userId: String?) =
        pritafenApi.getCheckIns(userId)

    override suspend fun logoutUser(userId: String?) =
        pritafenApi.logoutUser(LogoutUserRequest(userId))

    /**
     * Credentials are forwarded as given, null included. Nothing on this side checks or transforms
     * them.
     */
    override suspend fun loginUser(email: String?, password: String?) =
        pritafenApi.loginUser(LoginUserRequest(email, password))

    /**
     * Adds the timezone and platform to the caller's fields. dateOfBirth is sent in whatever
     * string format the caller used, with no parsing here.
     */
    override suspend fun createUser(
        email: String?,
        password: String?,
        referredBy: String?,
        dateOfBirth: String?,
        allowsMarketingEmails: Boolean
    ) =
        pritafenApi.createUser(
            NewUserRequest(
                email = email,
                password = password,
                timezone = timezone,
                platform = "android",
                dateOfBirth = dateOfBirth,
                referredBy = referredBy,
                allowsMarketingEmails = allowsMarketingEmails
            )
        )

    /**
     * Same fields as createUser minus the date of birth, sent through a separate API method with
     * its own response type.
     */
    override suspend fun createStudyUser(
        email: String?,
        password: String?,
        referredBy: String?,
        allowsMarketingEmails: Boolean
    ) = pritafenApi.createStudyUser(
        NewStudyUserRequest(
            email = email,
            password = password,
            timezone = timezone,
            platform = "android",
            referredBy = referredBy,
            allowsMarketingEmails = allowsMarketingEmails
        )
    )

    /**
     * email and password are passed by position, so they must stay the first two parameters of
     * NewSupportStudyUserRequest, while the rest are named. subjectId takes the place of the
     * marketing-consent flag used by the other create calls.
     */
    override suspend fun createSupportStudyUser(
        email: String?,
        password: String?,
        referredBy: String?,
        subjectId: String?
    ) = pritafenApi.createSupportStudyUser(
        NewSupportStudyUserRequest(
            email,
            password,
            timezone = timezone,
            platform = "android",
            referredBy = referredBy,
            subjectId = subjectId
        )
    )

    /**
     * Sends only the completion flag. updateUser can set the same flag together with the name,
     * broadcast and topics.
     */
    override suspend fun updateOnboardingComplete(userId: String?, onBoardingComplete: Boolean) =
        pritafenApi.updateOnboardingComplete(UpdateUserOnboardingCompleteRequest(userId, onBoardingComplete))

    override suspend fun resetPassword(email: String?) =
        pritafenApi.resetPassword(ResetUserPasswordRequest(email))

    /**
     * Goes to updateOnboardingUser and renames fields on the way: name becomes firstName and
     * broadcast becomes variable_broadcast. A null topics list is passed on as null, not turned
     * into an empty list.
     */
    override suspend fun updateUser(
        userId: String?,
        name: String?,
        broadcast: String?,
        onBoardingComplete: Boolean,
        topics: List<String?>?
    ) =
        pritafenApi.updateOnboardingUser(
            UpdateOnboardingUserRequest(
                userId = userId,
                firstName = name,
                variable_broadcast = broadcast,
                onboardingComplete = onBoardingComplete,
                topics = topics
            )
        )

    override suspend fun updatePrivacyPolicy(userId: String?, setVariable: SetVariable?) =
        pritafenApi.updatePrivacyPolicy(UpdatePrivacyPolicyRequest(userId, setVariable))

    override suspend fun updateUserName(userId: String?, firstName: String?) =
        pritafenApi.updateUserName(UpdateUserNameRequest(userId, firstName))

    override suspend fun updateUserEmail(userId: String?, email: String?) =
        pritafenApi.updateUserEmail(UpdateUserEmailRequest(userId, email))

    override suspend fun updateBroadcast(userId: String?, broadcast: String?) =
        pritafenApi.updateBroadcast(UpdateBroadcastRequest(userId, broadcast))

    override suspend fun updateNotificationsAllowed(userId: String?, notificationsAllowed: Boolean) =
        pritafenApi.updateNotificationsAllowed(UpdateNotificationsAllowedRequest(userId, notificationsAllowed))

    override suspend fun updateReferralCode(userId: String?, referralCode: String?) =
        pritafenApi.updateReferralCode(UpdateReferralCodeRequest(userId, referralCode))

    /**
     * The offset comes from the caller as a Float. Nothing here compares it with the device
     * timezone ID that the create calls send.
     */
    override suspend fun updateTimezoneOffset(userId: String?, timezoneOffset: Float) =
        pritafenApi.updateTimezoneOffset(UpdateTimezoneOffsetRequest(userId, timezoneOffset))

    override suspend fun validateName(userId: String?, name: String?) =
        pritafenApi.validateName(NameVerificationRequest(userId, name))

    override suspend fun getCreateAccountForm() =
        pritafenApi.getCreateAccountForm()

    /**
     * referralCode and isLoggedIn go to the API as separate arguments, not wrapped in a request
     * object.
     */
    override suspend fun getOnboardingForm(referralCode: String?, isLoggedIn: Boolean) =
        pritafenApi.getOnboardingForm(referralCode, isLoggedIn)

    override suspend fun verifyReferralCode(referralCode: String?) =
        pritafenApi.verifyReferralCode(VerifyReferralCodeRequest(referralCode))

    /**
     * Here the platform comes from the caller, whereas the account and partner calls fix it to
     * "android".
     */
    override suspend fun registerPushNotification(userId: String?, token: String?, platform: String?) =
        pritafenApi.registerPushNotification(RegisterPushNotificationsRequest(userId, token, platform))

    /**
     * lastSymbolSent is named, and userId then message fill the request's leading positional
     * fields.
     */
    override suspend fun newMessage(userId: String?, message: String?, lastSymbolSent: String?) =
        pritafenApi.newMessage(NewMessageRequest(userId, message, lastSymbolSent = lastSymbolSent))

    /**
     * Same shape as newMessage with the selected items added. The list and its entries may be null
     * and are passed on as they are.
     */
    override suspend fun newFeedbackMessage(
        userId: String?,
        message: String?,
        selectedItems: List<String?>?,
        lastSymbolSent: String?
    ) = pritafenApi.newFeedbackMessage(
        NewFeedbackMessageRequest(userId, message, selectedItems, lastSymbolSent = lastSymbolSent)
    )

    override suspend fun undoMessage(userId: String?) =
        pritafenApi.undoMessage(UndoMessageRequest(userId))

    override suspend fun sendCheckIn(userId: String?, message: String?) =
        pritafenApi.sendCheckIn(CheckInRequest(userId, message))

    override suspend fun getShareLink(userId: String?) =
        pritafenApi.getShareLink(ShareLinkRequest(userId))

    /**
     * The null assertion on messageFeedback throws NullPointerException before any request is
     * built, so here, unlike elsewhere, a null argument never reaches the server. The timestamp is
     * taken when this request is built, not when the feedback was given, and TimeUtils.getDate
     * formats it with the given pattern. The five feedback fields after it are positional, so
     * their order must match MessageFeedbackRequest's constructor.
     */
    override suspend fun sendMessageFeedback(userId: String?, messageFeedback: MessageFeedback?) =
        pritafenApi.sendMessageFeedback(
            MessageFeedbackRequest(userId,
                TimeUtils.getDate(Calendar.getInstance().timeInMillis, "yyyy-MM-dd'T'HH:mm:ssZ"),
                messageFeedback!!.feedback, messageFeedback.pritafenReplySymbol,
                messageFeedback.pritafenReplyText,
                messageFeedback.userReplyText, messageFeedback.previousPritafenSymbol)
        )

    /**
     * fromTime may be null here, unlike in getHistoryMessages. All three values go to the API
     * directly, without a request object.
     */
    override suspend fun getReflections(userId: String?, reflectionType: String?, fromTime: Long?) =
        pritafenApi.getReflections(userId, reflectionType, fromTime)

    override suspend fun deleteReflection(userId: String?, reflectionId: String?) =
        pritafenApi.deleteReflection(userId, reflectionId)

    /**
     * All five constructor arguments are positional and all are strings. If NewPartnerRequest's
     * parameters were reordered, this would still compile but put values into the wrong fields.
     */
    override suspend fun partnerLoginOrCreate(
        referredBy: String?,
        partnerUserId: String?,
        partnerId: String?
    ) = pritafenApi.partnerLoginOrCreate(
        NewPartnerRequest(timezone, "android", referredBy, partnerUserId, partnerId)
    )

    /**
     * The JWE token is forwarded as an opaque string; nothing here decrypts or inspects it.
     */
    override suspend fun partnerUserAuth(referredBy: String?, jweToken: String?) =
        pritafenApi.partnerUserAuth(PartnerAuthRequest(timezone, "android", referredBy, jweToken))

    /**
     * This method, getEmailStatus and schedulePushNotification all build a UserIdRequest, so a
     * change to that type affects all three.
     */
    override suspend fun sendEmailVerificationCode(userId: String?) =
        pritafenApi.sendEmailVerificationCode(UserIdRequest(userId))

    override suspend fun verifyEmail(userId: String?, code: String?) =
        pritafenApi.verifyEmail(VerifyEmailRequest(userId, code))

    override suspend fun getEmailStatus(userId: String?) =
        pritafenApi.getEmailStatus(UserIdRequest(userId))

    override suspend fun schedulePushNotification(userId: String?) =
        pritafenApi.schedulePushNotification(UserIdRequest(userId))
}
