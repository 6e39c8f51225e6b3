/*
 * Declares the Retrofit service for the backend: each method maps one HTTP call to a relative
 * path, sending a serialized request body or query and path values. Several methods share one
 * path, such as user/new or user/update, and differ only in their body class, so the body's fields
 * decide what the server receives. Methods returning Response<...> let callers read the status
 * code themselves, while those returning a bare type throw on a non-2xx reply. All are suspend
 * functions except getAccessToken, which returns a Call that the caller runs itself.
 */
package com.dravera.core.api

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
import com.dravera.core.api.request.NewTokenRequest
import com.dravera.core.api.request.NewUserRequest
import com.dravera.core.api.request.PartnerAuthRequest
import com.dravera.core.api.request.RegisterPushNotificationsRequest
import com.dravera.core.api.request.ResetUserPasswordRequest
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
import com.dravera.core.api.response.EmailStatusResponse
import com.dravera.core.api.response.MessagesIndexResponse
import com.dravera.core.api.response.NameVerificationResponse
import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.api.response.NewTokenResponse
import com.dravera.core.api.response.NewUserResponse
import com.dravera.core.api.response.ReflectionResponse
import com.dravera.core.api.response.ShareLinkResponse
import com.dravera.core.api.response.UserResponse
import com.dravera.core.api.response.VerifyReferralCodeResponse
import com.dravera.core.model.CheckIns
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.UserInfo

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Relative paths are resolved against the base URL of whichever Retrofit instance builds this
 * interface, so none of them start with a slash.
 */
interface PritafenAPI {

  @POST("user/new")
  @JvmSuppressWildcards
  suspend fun createUser(@Body newUserRequest: NewUserRequest): Response<UserResponse>

  /**
   * Same user/new endpoint as createUser, but with a different body and a NewUserResponse reply.
   * Retrofit only sees the body type, so choosing the method chooses which fields are posted.
   */
  @POST("user/new")
  @JvmSuppressWildcards
  suspend fun createStudyUser(@Body newStudyUserRequest: NewStudyUserRequest): Response<NewUserResponse>

  @POST("user/new")
  @JvmSuppressWildcards
  suspend fun createSupportStudyUser(@Body newSupportStudyUserRequest: NewSupportStudyUserRequest): Response<NewUserResponse>

  /**
   * Response<Void> carries no body, so callers learn the outcome from isSuccessful or code.
   */
  @POST("message/feedback")
  @JvmSuppressWildcards
  suspend fun sendMessageFeedback(@Body messageFeedbackRequest: MessageFeedbackRequest): Response<Void>

  /**
   * Returns the body directly, so a non-2xx status surfaces as an HttpException thrown from the
   * suspend call.
   */
  @POST("message/new")
  @JvmSuppressWildcards
  suspend fun newMessage(@Body newMessageRequest: NewMessageRequest): NewMessageResponse

  /**
   * Posts to the same message/new endpoint as newMessage, with a feedback-specific body and the
   * same reply type.
   */
  @POST("message/new")
  @JvmSuppressWildcards
  suspend fun newFeedbackMessage(@Body newFeedbackMessageRequest: NewFeedbackMessageRequest): NewMessageResponse

  @POST("checkin/new")
  @JvmSuppressWildcards
  suspend fun sendCheckIn(@Body checkInRequest: CheckInRequest): Response<Void>

  @POST("user/logout")
  @JvmSuppressWildcards
  suspend fun logoutUser(@Body loginUserRequest: LogoutUserRequest): Response<Void>

  /**
   * Unlike the partner login calls, a rejected login throws instead of returning a Response to
   * inspect.
   */
  @POST("user/login")
  @JvmSuppressWildcards
  suspend fun loginUser(@Body loginUserRequest: LoginUserRequest): UserResponse

  /**
   * Fetches the message list by sending a POST body rather than query parameters.
   */
  @POST("messages/index")
  @JvmSuppressWildcards
  suspend fun getMessages(@Body messagesIndexRequest: MessagesIndexRequest): MessagesIndexResponse

  /**
   * The nine user/update methods from here down all post to one endpoint and differ only in their
   * body class. Only updateUserEmail returns a parsed EmailStatusResponse; the others return a
   * bodiless Response.
   */
  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updateBroadcast(@Body updateBroadcastRequest: UpdateBroadcastRequest): Response<Void>

  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updatePrivacyPolicy(@Body updatePrivacyPolicyRequest: UpdatePrivacyPolicyRequest): Response<Void>

  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updateOnboardingComplete(@Body updateUserOnboardingCompleteRequest: UpdateUserOnboardingCompleteRequest): Response<Void>

  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updateTimezoneOffset(@Body updateTimezoneOffsetRequest: UpdateTimezoneOffsetRequest): Response<Void>

  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updateNotificationsAllowed(@Body updateNotificationsAllowedRequest: UpdateNotificationsAllowedRequest): Response<Void>

  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updateOnboardingUser(@Body updateOnboardingUserRequest: UpdateOnboardingUserRequest): Response<Void>

  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updateReferralCode(@Body updateReferralCodeRequest: UpdateReferralCodeRequest): Response<Void>

  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updateUserName(@Body updateUserNameRequest: UpdateUserNameRequest): Response<Void>

  @POST("user/update")
  @JvmSuppressWildcards
  suspend fun updateUserEmail(@Body updateUserEmailRequest: UpdateUserEmailRequest): EmailStatusResponse

  @POST("message/undo")
  @JvmSuppressWildcards
  suspend fun undoMessage(@Body undoMessageRequest: UndoMessageRequest): Response<Void>

  /**
   * This method, schedulePushNotification and the email calls below take only a UserIdRequest
   * body, apart from verifyEmail.
   */
  @POST("push/register")
  @JvmSuppressWildcards
  suspend fun registerPushNotification(@Body registerPushNotificationsRequest: RegisterPushNotificationsRequest): Response<Void>

  @POST("push/schedule")
  @JvmSuppressWildcards
  suspend fun schedulePushNotification(@Body userIdRequest: UserIdRequest): Response<Void>

  /**
   * Returns the status as a parsed body, so a non-2xx reply throws rather than coming back as a
   * Response.
   */
  @POST("user/email/status")
  @JvmSuppressWildcards
  suspend fun getEmailStatus(@Body userIdRequest: UserIdRequest): EmailStatusResponse

  @POST("user/email/sendVerification")
  @JvmSuppressWildcards
  suspend fun sendEmailVerificationCode(@Body userIdRequest: UserIdRequest): Response<Void>

  @POST("user/email/verify")
  @JvmSuppressWildcards
  suspend fun verifyEmail(@Body verifyEmailRequest: VerifyEmailRequest): Response<Void>

  /**
   * A GET with no parameters; the form definition is parsed straight into FormOnboarding, the same
   * type that getOnboardingForm returns.
   */
  @GET("form/createAccount")
  @JvmSuppressWildcards
  suspend fun getCreateAccountForm(): FormOnboarding

  @GET("form/onboarding")
  @JvmSuppressWildcards
  suspend fun getOnboardingForm(@Query("referralCode") referralCode: String?, @Query("isLoggedIn") isLoggedIn: Boolean): FormOnboarding

  @POST("user/inputValidation")
  @JvmSuppressWildcards
  suspend fun validateName(@Body nameVerificationRequest: NameVerificationRequest): NameVerificationResponse

  @POST("referral/verify")
  @JvmSuppressWildcards
  suspend fun verifyReferralCode(@Body verifyReferralCodeRequest: VerifyReferralCodeRequest): VerifyReferralCodeResponse

  /**
   * The defaults apply when this is called from Kotlin: getReflections(id, type) requests
   * user/{id}/reflections?reflectionType=type&order=desc&pageLength=50, and fromTime is omitted
   * while it is null. A null reflectionType is dropped from the query in the same way, but a null
   * userId makes Retrofit throw IllegalArgumentException instead of sending a request.
   */
  @GET("user/{userId}/reflections")
  @JvmSuppressWildcards
  suspend fun getReflections(@Path("userId") userId: String?, @Query(value = "reflectionType") reflectionType: String?,
                     @Query(value = "fromTime") fromTime: Long? = null, @Query(value = "order") order: String = "desc",
                     @Query(value = "pageLength") pageLength: Int = 50): ReflectionResponse

  /**
   * Both ids fill path segments, and Retrofit rejects a null in either one before any request is
   * made.
   */
  @DELETE("user/{userId}/reflections/{reflectionId}")
  @JvmSuppressWildcards
  suspend fun deleteReflection(@Path("userId") userId: String?, @Path("reflectionId") reflectionId: String?): Response<Void>

  /**
   * Returns a Response so the partner flow can tell failure codes apart without catching
   * exceptions.
   */
  @POST("user/partnerLoginOrCreate")
  @JvmSuppressWildcards
  suspend fun partnerLoginOrCreate(@Body newPartnerRequest: NewPartnerRequest): Response<UserResponse>

  @POST("user/partnerUserAuth")
  @JvmSuppressWildcards
  suspend fun partnerUserAuth(@Body newPartnerRequest: PartnerAuthRequest): Response<UserResponse>

  @POST("user/sharelink")
  @JvmSuppressWildcards
  suspend fun getShareLink(@Body shareLinkRequest: ShareLinkRequest): ShareLinkResponse

  @POST("user/reset")
  @JvmSuppressWildcards
  suspend fun resetPassword(@Body resetUserPasswordRequest: ResetUserPasswordRequest): Response<Void>

  /**
   * Only non-null fromTime, before and after values are added to the query, so getCheckIns(id)
   * requests checkins/index/{id} with no query string.
   */
  @GET("checkins/index/{userId}")
  @JvmSuppressWildcards
  suspend fun getCheckIns(@Path("userId") userId: String?,
                          @Query(value = "fromTime") fromTime: Long? = null,
                          @Query(value = "before") before: Int? = null,
                          @Query(value = "after") after: Int? = null): CheckIns

  /**
   * Not a suspend function: it returns a Call that the caller must execute, blocking, or enqueue,
   * which suits code that cannot suspend.
   */
  @POST("user/accessToken")
  @JvmSuppressWildcards
  fun getAccessToken(@Body newTokenRequest: NewTokenRequest): Call<NewTokenResponse>

  @POST("user/info")
  @JvmSuppressWildcards
  suspend fun getUserInfo(@Body userInfoRequest: UserInfoRequest): UserInfo
}
