/*
 * Gives callers one entry point for account, onboarding, chat message, check-in, reflection, email
 * verification and push-notification calls, each mapped to one method of the PritafenDataSource
 * passed in at construction. The class keeps no state besides that data source, so as far as this
 * code goes its calls can run in any order or at the same time. Every method is a suspend function
 * and must be called from a coroutine. Return types are of two kinds: Response wrappers, which
 * expose the HTTP status, and parsed bodies such as UserResponse or FormOnboarding, which do not.
 */
package com.dravera.core.repository

import com.dravera.core.api.request.SetVariable
import com.dravera.core.api.response.EmailStatusResponse
import com.dravera.core.api.response.NameVerificationResponse
import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.api.response.NewUserResponse
import com.dravera.core.api.response.ReflectionResponse
import com.dravera.core.api.response.ShareLinkResponse
import com.dravera.core.api.response.UserResponse
import com.dravera.core.api.response.VerifyReferralCodeResponse
import com.dravera.core.datasource.PritafenDataSource
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.MessageFeedback
import retrofit2.Response

/**
 * Forwards every call to PritafenDataSource with arguments unchanged and adds no caching, retry or
 * error handling. Methods that return Response leave status checks to the caller, and a
 * Response<Void> never carries a body.
 */
class PritafenRepository(
    private val pritafenDataSource: PritafenDataSource
) {
    /**
     * The return type is inferred from PritafenDataSource.getHistoryMessages, so changing that
     * signature changes the type callers see without any edit here; the same holds for
     * getUserInfo, getCheckIns, logoutUser and resetPassword.
     */
    suspend fun getHistoryMessages(
        userId: String,
        fromTime: Long
    ) = pritafenDataSource.getHistoryMessages(userId, fromTime)

    suspend fun getUserInfo(
        userId: String
    ) = pritafenDataSource.getUserInfo(userId)

    suspend fun getCheckIns(
        userId: String
    ) = pritafenDataSource.getCheckIns(userId)

    suspend fun logoutUser(userId: String) = pritafenDataSource.logoutUser(userId)

    /**
     * Unlike createUser, the result is a parsed body, not a Response, so no status code reaches
     * the caller; a failed login surfaces however the data source reports it.
     */
    suspend fun loginUser(
        email: String,
        password: String
    ): UserResponse = pritafenDataSource.loginUser(email, password)

    /**
     * The four String arguments are passed by position, so swapping their order here or in the
     * data source still compiles and would, for example, send the password as the email.
     */
    suspend fun createUser(
        email: String,
        password: String,
        referredBy: String,
        dateOfBirth: String,
        allowsMarketingEmails: Boolean,
    ): Response<UserResponse> =
        pritafenDataSource.createUser(
            email,
            password,
            referredBy,
            dateOfBirth,
            allowsMarketingEmails,
        )

    /**
     * Takes no dateOfBirth, unlike createUser, and returns a NewUserResponse rather than a
     * UserResponse.
     */
    suspend fun createStudyUser(
        email: String,
        password: String,
        referredBy: String,
        allowsMarketingEmails: Boolean,
    ): Response<NewUserResponse> =
        pritafenDataSource.createStudyUser(
            email,
            password,
            referredBy,
            allowsMarketingEmails,
        )

    /**
     * Takes subjectId in place of allowsMarketingEmails; all four parameters are Strings, so the
     * positional order must match the data source exactly.
     */
    suspend fun createSupportStudyUser(
        email: String,
        password: String,
        referredBy: String,
        subjectId: String
    ): Response<NewUserResponse> =
        pritafenDataSource.createSupportStudyUser(
            email,
            password,
            referredBy,
            subjectId,
        )

    suspend fun resetPassword(email: String) =
        pritafenDataSource.resetPassword(
            email
        )

    /**
     * name and the elements of topics may be null and are handed on as they are, with no
     * filtering; onBoardingComplete is required on every call here, whereas
     * updateOnboardingComplete sends it alone.
     */
    suspend fun updateUser(
        userId: String,
        name: String?,
        broadcast: String,
        onBoardingComplete: Boolean,
        topics: List<String?>
    ): Response<Void> =
        pritafenDataSource.updateUser(
            userId,
            name,
            broadcast,
            onBoardingComplete,
            topics
        )

    suspend fun updatePrivacyPolicy(
        userId: String,
        setVariable: SetVariable
    ): Response<Void> =
        pritafenDataSource.updatePrivacyPolicy(
            userId,
            setVariable
        )

    suspend fun updateOnboardingComplete(
        userId: String,
        onBoardingComplete: Boolean
    ): Response<Void> =
        pritafenDataSource.updateOnboardingComplete(
            userId,
            onBoardingComplete
        )

    suspend fun updateUserName(
        userId: String,
        firstName: String
    ): Response<Void> =
        pritafenDataSource.updateUserName(
            userId,
            firstName
        )

    /**
     * Returns an EmailStatusResponse body, the same type getEmailStatus yields, instead of a
     * status-only Response<Void>.
     */
    suspend fun updateUserEmail(
        userId: String,
        email: String
    ): EmailStatusResponse =
        pritafenDataSource.updateUserEmail(
            userId,
            email
        )

    suspend fun updateBroadcast(
        userId: String,
        broadcast: String
    ): Response<Void> =
        pritafenDataSource.updateBroadcast(
            userId,
            broadcast
        )

    suspend fun updateReferralCode(
        userId: String,
        referralCode: String
    ): Response<Void> =
        pritafenDataSource.updateReferralCode(
            userId,
            referralCode
        )

    /**
     * The offset is a Float, so a fractional value such as 5.5 passes through unrounded.
     */
    suspend fun updateTimezoneOffset(
        userId: String,
        timezoneOffset: Float
    ): Response<Void> =
        pritafenDataSource.updateTimezoneOffset(
            userId,
            timezoneOffset
        )

    suspend fun updateNotificationsAllowed(
        userId: String,
        notificationsAllowed: Boolean
    ): Response<Void> =
        pritafenDataSource.updateNotificationsAllowed(
            userId,
            notificationsAllowed
        )

    /**
     * Both arguments are Strings, so userId must stay first to match the data source order.
     */
    suspend fun validateName(
        userId: String,
        name: String
    ): NameVerificationResponse =
        pritafenDataSource.validateName(
            userId,
            name
        )

    /**
     * Takes no arguments, while getOnboardingForm needs a referral code and login state; both
     * yield a FormOnboarding.
     */
    suspend fun getCreateAccountForm(): FormOnboarding =
        pritafenDataSource.getCreateAccountForm()

    suspend fun getOnboardingForm(
        referralCode: String,
        isLoggedIn: Boolean
    ): FormOnboarding =
        pritafenDataSource.getOnboardingForm(
            referralCode,
            isLoggedIn,
        )

    suspend fun verifyReferralCode(referralCode: String): VerifyReferralCodeResponse =
        pritafenDataSource.verifyReferralCode(
            referralCode,
        )

    /**
     * token and platform are forwarded without validation, so any normalising of the platform
     * string has to happen in the caller or the data source.
     */
    suspend fun registerPushNotification(
        userId: String,
        token: String,
        platform: String
    ): Response<Void> =
        pritafenDataSource.registerPushNotification(
            userId,
            token,
            platform,
        )

    /**
     * lastSymbolSent may be null and is forwarded as null, not replaced by an empty string.
     */
    suspend fun newMessage(
        userId: String,
        message: String,
        lastSymbolSent: String?
    ): NewMessageResponse =
        pritafenDataSource.newMessage(
            userId,
            message,
            lastSymbolSent,
        )

    /**
     * Same as newMessage plus selectedItems, whose elements may be null and are not removed here.
     */
    suspend fun newFeedbackMessage(
        userId: String,
        message: String,
        selectedItems: List<String?>,
        lastSymbolSent: String?
    ): NewMessageResponse =
        pritafenDataSource.newFeedbackMessage(
            userId,
            message,
            selectedItems,
            lastSymbolSent,
        )

    /**
     * Only the user id is sent; nothing here names which message is undone.
     */
    suspend fun undoMessage(userId: String): Response<Void> =
        pritafenDataSource.undoMessage(
            userId
        )

    suspend fun sendCheckIn(
        userId: String,
        message: String
    ): Response<Void> =
        pritafenDataSource.sendCheckIn(
            userId,
            message,
        )

    suspend fun getShareLink(userId: String): ShareLinkResponse =
        pritafenDataSource.getShareLink(userId)

    suspend fun sendMessageFeedback(
        userId: String,
        messageFeedback: MessageFeedback
    ): Response<Void> =
        pritafenDataSource.sendMessageFeedback(
            userId,
            messageFeedback,
        )

    /**
     * fromTime is nullable here, whereas getHistoryMessages requires a value.
     */
    suspend fun getReflections(
        userId: String,
        reflectionType: String,
        fromTime: Long?
    ): ReflectionResponse =
        pritafenDataSource.getReflections(
            userId,
            reflectionType,
            fromTime,
        )

    suspend fun deleteReflection(
        userId: String,
        reflectionId: String
    ): Response<Void> =
        pritafenDataSource.deleteReflection(
            userId,
            reflectionId,
        )

    /**
     * Three positional Strings, referredBy, partnerUserId and partnerId; reordering any of them
     * compiles without error.
     */
    suspend fun partnerLoginOrCreate(
        referredBy: String,
        partnerUserId: String,
        partnerId: String
    ): Response<UserResponse> =
        pritafenDataSource.partnerLoginOrCreate(
            referredBy,
            partnerUserId,
            partnerId,
        )

    /**
     * The token is handed on as an opaque string; nothing here decrypts or inspects it.
     */
    suspend fun partnerUserAuth(
        referredBy: String,
        jweToken: String
    ): Response<UserResponse> =
        pritafenDataSource.partnerUserAuth(
            referredBy,
            jweToken,
        )

    suspend fun sendEmailVerificationCode(userId: String): Response<Void> =
        pritafenDataSource.sendEmailVerificationCode(
            userId,
        )

    /**
     * The code is forwarded exactly as given, with no trimming, so any whitespace the caller
     * leaves in is sent too.
     */
    suspend fun verifyEmail(
        userId: String,
        code: String
    ): Response<Void> =
        pritafenDataSource.verifyEmail(
            userId,
            code,
        )

    suspend fun getEmailStatus(userId: String): EmailStatusResponse =
        pritafenDataSource.getEmailStatus(
            userId,
        )

    /**
     * Only the user id is passed; no time or content for the notification is chosen here.
     */
    suspend fun schedulePushNotification(userId: String): Response<Void> =
        pritafenDataSource.schedulePushNotification(
            userId,
        )
}
