/*
 * Describes the server endpoints as a Retrofit interface that ApiClient turns into a live client,
 * so every call passes through HttpHeadersInterceptor and TokenAuthenticator. Suspend methods that
 * return a model type decode the body directly and throw on a non-2xx status. Those returning
 * Response hand the status code to the caller instead. The two token calls and the check-in call
 * return Call objects, which must be executed or enqueued by the caller outside coroutines.
 * Several methods share one path and differ only in the body they send.
 */
package io.pritafen.api

import io.pritafen.api.request.CheckInRequest
import io.pritafen.api.request.LoginUserRequest
import io.pritafen.api.request.LogoutUserRequest
import io.pritafen.api.request.MessageFeedbackRequest
import io.pritafen.api.request.MessagesIndexRequest
import io.pritafen.api.request.NameVerificationRequest
import io.pritafen.api.request.NewMessageRequest
import io.pritafen.api.request.NewStudyUserRequest
import io.pritafen.api.request.NewTokenRequest
import io.pritafen.api.request.NewUserRequest
import io.pritafen.api.request.RefreshTokenRequest
import io.pritafen.api.request.RegisterPushNotificationsRequest
import io.pritafen.api.request.ResetUserPasswordRequest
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
import io.pritafen.api.response.LoginUserResponse
import io.pritafen.api.response.MessagesIndexResponse
import io.pritafen.api.response.NameVerificationResponse
import io.pritafen.api.response.NewMessageResponse
import io.pritafen.api.response.NewTokenResponse
import io.pritafen.api.response.NewUserResponse
import io.pritafen.api.response.ReflectionResponse
import io.pritafen.api.response.RefreshTokenResponse
import io.pritafen.api.response.ShareLinkResponse
import io.pritafen.model.CheckIns
import io.pritafen.model.FormOnboarding
import io.pritafen.model.UserInfo
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PritafenAPI {

    @POST("user/info")
    suspend fun getUserInfo(@Body userInfoRequest: UserInfoRequest): UserInfo

    /**
     * Retrofit drops null query parameters, so getCheckIns("u1") requests checkins/index/u1 with
     * no query string at all.
     */
    @GET("checkins/index/{userId}")
    suspend fun getCheckIns(
        @Path("userId") userId: String,
        @Query("fromTime") fromTime: Long? = null,
        @Query("before") before: Int? = null,
        @Query("after") after: Int? = null
    ): CheckIns

    /**
     * reflectionType has no default and must always be passed, though null leaves it out; unless
     * overridden, every call sends order=desc and pageLength=50.
     */
    @GET("user/{userId}/reflections")
    suspend fun getReflections(
        @Path("userId") userId: String,
        @Query("reflectionType") reflectionType: String?,
        @Query("fromTime") fromTime: Long? = null,
        @Query("order") order: String = "desc",
        @Query("pageLength") pageLength: Int = 50
    ): ReflectionResponse

    /**
     * The interceptor leaves Authorization off this path. TokenAuthenticator also refuses to retry
     * a 401 from a URL ending in accessToken, so a failing token request never loops back into
     * itself.
     */
    @POST("user/accessToken")
    fun getAccessToken(@Body newTokenRequest: NewTokenRequest): Call<NewTokenResponse>

    /**
     * Also on the interceptor's no-token list, so it is sent without Authorization.
     */
    @POST("user/refreshToken")
    fun getRefreshToken(@Body refreshTokenRequest: RefreshTokenRequest): Call<RefreshTokenResponse>

    @POST("message/new")
    suspend fun newMessage(@Body newMessageRequest: NewMessageRequest): NewMessageResponse

    /** Reflection **/
    @DELETE("user/{userId}/reflections/{reflectionId}")
    suspend fun deleteReflection(
        @Path("userId") userId: String,
        @Path("reflectionId") reflectionId: String
    ): Response<Void>

    @POST("messages/index")
    suspend fun getMessages(@Body messagesIndexRequest: MessagesIndexRequest): MessagesIndexResponse

    /**
     * Only the status matters here; the Void body is discarded and nothing is sent until the
     * caller executes or enqueues the Call.
     */
    @POST("checkin/new")
    fun sendCheckIn(@Body checkInRequest: CheckInRequest): Call<Void>

    /**
     * createUser and createStudyUser both post to user/new with different bodies, and both go out
     * without Authorization.
     */
    @POST("user/new")
    suspend fun createUser(@Body newUserRequest: NewUserRequest): Response<NewUserResponse>

    @POST("user/new")
    suspend fun createStudyUser(@Body newStudyUserRequest: NewStudyUserRequest): Response<NewUserResponse>

    @POST("user/inputValidation")
    suspend fun validateName(@Body nameVerificationRequest: NameVerificationRequest): NameVerificationResponse

    /**
     * Seven methods post to user/update, each with its own request type; Response<Void> lets
     * callers check the status code without a body to decode.
     */
    @POST("user/update")
    suspend fun updateUserName(@Body updateUserNameRequest: UpdateUserNameRequest): Response<Void>

    @POST("user/update")
    suspend fun updateUserEmail(@Body updateUserEmailRequest: UpdateUserEmailRequest): Response<Void>

    @POST("user/update")
    suspend fun updateTimezoneOffset(@Body updateTimezoneOffsetRequest: UpdateTimezoneOffsetRequest): Response<Void>

    @POST("user/update")
    suspend fun updatePrivacyPolicy(@Body updatePrivacyPolicyRequest: UpdatePrivacyPolicyRequest): Response<Void>

    @POST("user/update")
    suspend fun updateReferralCode(@Body updateReferralCodeRequest: UpdateReferralCodeRequest): Response<Void>

    @POST("user/update")
    suspend fun updateOnboardingUser(@Body updateOnboardingUserRequest: UpdateOnboardingUserRequest): Response<Void>

    @POST("user/update")
    suspend fun updateBroadcast(@Body updateBroadcastRequest: UpdateBroadcastRequest): Response<Void>

    /**
     * Not on the interceptor's no-token list, so it carries the stored token, or an empty header
     * if none is stored.
     */
    @POST("user/reset")
    suspend fun resetPassword(@Body resetUserPasswordRequest: ResetUserPasswordRequest): Response<Void>

    /**
     * On the no-token list; because the body is returned directly, a rejected login surfaces as a
     * thrown exception rather than a status code.
     */
    @POST("user/login")
    suspend fun loginUser(@Body loginUserRequest: LoginUserRequest): LoginUserResponse

    /**
     * Unlike login, this request carries the stored access token.
     */
    @POST("user/logout")
    suspend fun logoutUser(@Body loginUserRequest: LogoutUserRequest): Response<Void>

    @POST("push/register")
    suspend fun registerPushNotification(@Body registerPushNotificationsRequest: RegisterPushNotificationsRequest): Response<Void>

    /**
     * Only the Moshi converter is registered, so the raw String is encoded as a JSON string,
     * quotes included, and the reply must also parse as a JSON string.
     */
    @POST("referral/verify")
    suspend fun verifyReferralCode(@Body referralCode: String): String

    @POST("message/feedback")
    suspend fun sendMessageFeedback(@Body messageFeedbackRequest: MessageFeedbackRequest): Response<Void>

    @POST("message/undo")
    suspend fun undoMessage(@Body undoMessageRequest: UndoMessageRequest): Response<Void>

    @POST("user/sharelink")
    suspend fun getShareLink(@Body shareLinkRequest: ShareLinkRequest): ShareLinkResponse

    /**
     * The only GET with a required query parameter; a blank referralCode is still sent as an empty
     * value.
     */
    @GET("form/onboarding")
    suspend fun getOnboardingForm(@Query("referralCode") referralCode: String): FormOnboarding
}
