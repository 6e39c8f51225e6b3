/*
 * Wraps the account and onboarding calls of PritafenRepository for the UI and turns server user
 * data into User objects. Each network method returns a LiveData made by the liveData builder on
 * Dispatchers.IO. It emits loading first, then one success or error Resource, and any thrown
 * exception becomes an error through ViewUtils.getErrorException. The class keeps no state besides
 * the repository, and each call builds a new LiveData, so observers must watch the instance
 * returned by that call. updateUserFromResponse builds a new User, saveNewUser edits and saves the
 * UserManager's user, and both record the device's current UTC offset in hours.
 */
package io.pritafen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.NewUserResponse
import com.dravera.core.api.response.UserResponse
import com.dravera.core.api.response.VerifyReferralCodeResponse
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.NotificationsSettings
import com.dravera.core.model.User
import com.dravera.core.repository.PritafenRepository
import com.dravera.ui.util.ViewUtils

import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers

import retrofit2.Response

class FormOnboardingViewModel(private val repository: PritafenRepository) : ViewModel() {

    fun getOnboardingForm(referralCode: String, isLoggedIn: Boolean): LiveData<Resource<FormOnboarding>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            // An empty referral code picks the create-account form, and isLoggedIn is then
            // ignored; any other code, even blank spaces, goes to getOnboardingForm with both
            // arguments.
            val onboarding: FormOnboarding = if (referralCode.isEmpty()) {
                repository.getCreateAccountForm()
            } else {
                repository.getOnboardingForm(referralCode,isLoggedIn)
            }
            emit(Resource.success(data = onboarding))
        } catch (e: Exception) {
            // Exceptions from either repository branch end here, so the observer sees an error
            // Resource and nothing is rethrown.
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    fun verifyReferralCode(referralCode: String): LiveData<Resource<VerifyReferralCodeResponse>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            // The repository returns the parsed body directly, so HTTP failures reach this method
            // only as exceptions caught below.
            val response = repository.verifyReferralCode(referralCode)
            emit(Resource.success(data = response))
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    fun loginUser(email: String, password: String): LiveData<Resource<UserResponse>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            val response = repository.loginUser(email, password)
            emit(Resource.success(data = response))
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    /**
     * Builds a fresh User and does not read or save the stored user, so the caller must persist
     * the result. Nullable response fields fall back to "", false, 0, empty lists or a default
     * NotificationsSettings.
     */
    fun updateUserFromResponse(
        loginResponse: UserResponse,
        email: String,
    ): User {
        val user = User()
        user.id = loginResponse.userId
        user.firstName = loginResponse.firstName ?: ""
        user.referralCode = loginResponse.referralCode ?: ""
        user.referralLink = loginResponse.referralLink ?: ""
        user.email = email
        user.onBoardingComplete = loginResponse.onboardingComplete ?: false
        // Set to true whatever the login response contains.
        user.gdprComplete = true
        user.isEnterprise = loginResponse.isEnterprise ?: false
        user.isClinicalTrial = loginResponse.isClinicalTrial ?: false
        user.isSham = loginResponse.isSham ?: false
        user.shamVer = loginResponse.shamVer ?: 0
        user.shamLesson = loginResponse.shamLesson ?: ""
        user.shamLocalNotifications =
            loginResponse.shamLocalNotifications ?: emptyList()
        user.shamTOC = loginResponse.shamTOC ?: emptyList()
        // Taken from the device time zone when this runs, not from the response.
        user.timezoneOffset = this.getCurrentOffset()
        user.cieHost = loginResponse.cieHost ?: ""
        user.disableFirebase = loginResponse.disableFirebase ?: false
        user.notificationsSettings =
            loginResponse.notifications ?: NotificationsSettings()
        user.emailVerificationEnabled =
            loginResponse.emailVerificationEnabled ?: false
        user.currentEmailStatus = loginResponse.currentEmailStatus ?: ""
        user.emailPendingVerification =
            loginResponse.emailPendingVerification ?: ""
        user.currentEmailVerificationCode =
            loginResponse.currentEmailVerificationCode ?: ""
        // Copied as is with no fallback, so a null here stays null in the User.
        user.settingsIfu =
            loginResponse.settingsIfu
        return user
    }

    /**
     * Unlike loginUser, the repository returns a Retrofit Response, so HTTP status codes are
     * mapped to distinct Status values here instead of surfacing as exceptions.
     */
    fun createAccount(
        email: String,
        password: String,
        referredBy: String,
        dateOfBirth: String,
        allowsMarketingEmails: Boolean,
    ): LiveData<Resource<UserResponse>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            val response: Response<UserResponse> = repository.createUser(
                email,
                password,
                referredBy,
                dateOfBirth,
                allowsMarketingEmails
            )
            if (response.isSuccessful) {
                // body() can be null even on a 2xx status, and it is emitted unchanged.
                emit(Resource.success(data = response.body()))
            } else {
                // ResponseBody.string() consumes the stream, so the body is read once and the same
                // text feeds both the description and the title helpers.
                val rawResponse = response.errorBody()?.string()
                // The mapping is 428 to ERROR_REFERRAL_INVALID, 429 to ERROR_MAX_LIMIT, 422 to
                // ERROR_PASSWORD_VALIDATION and 409 to ERROR_ACCOUNT_EXISTS; any other code, such
                // as 500, gives plain ERROR.
                if (response.code() == 428) {
                    emit(Resource.error(Status.ERROR_REFERRAL_INVALID, ViewUtils.getErrorDescription(rawResponse), ViewUtils.getErrorTitle(rawResponse)))
                } else if (response.code() == 429) {
                    emit(Resource.error(Status.ERROR_MAX_LIMIT, ViewUtils.getErrorDescription(rawResponse), ViewUtils.getErrorTitle(rawResponse)))
                } else if (response.code() == 422) {
                    emit(Resource.error(Status.ERROR_PASSWORD_VALIDATION, ViewUtils.getErrorDescription(rawResponse), ViewUtils.getErrorTitle(rawResponse)))
                } else if (response.code() == 409) {
                    emit(Resource.error(Status.ERROR_ACCOUNT_EXISTS, ViewUtils.getErrorDescription(rawResponse), ViewUtils.getErrorTitle(rawResponse)))
                } else {
                    emit(Resource.error(Status.ERROR, ViewUtils.getErrorDescription(rawResponse), ViewUtils.getErrorTitle(rawResponse)))
                }
            }
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    /**
     * Mutates the UserManager's current user in place, so fields not assigned here, such as
     * firstName or cieHost, keep their earlier values. onBoardingComplete and gdprComplete are
     * false unless the caller passes them.
     */
    fun saveNewUser(
        userManager: UserManager,
        email: String,
        newUserResponse: NewUserResponse,
        onBoardingComplete: Boolean = false,
        gdprComplete: Boolean = false,
    ) {
        val user = userManager.user

        user.id = newUserResponse.userId
        user.onBoardingComplete = onBoardingComplete
        user.gdprComplete = gdprComplete
        user.email = email
        user.isEnterprise = newUserResponse.isEnterprise ?: false
        user.isClinicalTrial = newUserResponse.isClinicalTrial ?: false
        user.isSham = newUserResponse.isSham ?: false
        user.shamVer = newUserResponse.shamVer ?: 0
        user.shamLesson = newUserResponse.shamLesson ?: ""
        // Assigned with no fallback, unlike the other optional response fields.
        user.referralCode = newUserResponse.referralCode
        user.shamLocalNotifications =
            newUserResponse.shamLocalNotifications ?: emptyList()
        user.shamTOC = newUserResponse.shamTOC ?: emptyList()
        user.timezoneOffset = this.getCurrentOffset()
        user.notificationsSettings =
            newUserResponse.notifications ?: NotificationsSettings()
        user.currentEmailStatus = newUserResponse.currentEmailStatus ?: ""
        user.settingsIfu = newUserResponse.settingsIfu
        // Saved only after every field is set, so the stored prefs reflect the whole update.
        userManager.saveUserToPrefs(user)
    }

    /**
     * On success the Retrofit Response itself is the data. A non-2xx status gives an error built
     * from response.message(), the HTTP reason phrase, without reading the error body.
     */
    fun updateOnboardingUser(
        userId: String,
        name: String?,
        broadcast: String,
        onBoardingComplete: Boolean,
        topics: List<String>,
    ): LiveData<Resource<Response<Void>>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            val response: Response<Void> = repository.updateUser(
                userId,
                name,
                broadcast,
                onBoardingComplete,
                topics
            )
            if (response.isSuccessful) {
                emit(Resource.success(response))
            } else {
                emit(Resource.error(response.message()))
            }
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    /**
     * Follows the same success and error handling as updateOnboardingUser, but sends only the
     * completion flag.
     */
    fun updateOnboardingComplete(
        userId: String,
        onBoardingComplete: Boolean,
    ): LiveData<Resource<Response<Void>>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            val response: Response<Void> = repository.updateOnboardingComplete(
                userId,
                onBoardingComplete
            )
            if (response.isSuccessful) {
                emit(Resource.success(response))
            } else {
                emit(Resource.error(response.message()))
            }
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    fun resetUserPassword(email: String): LiveData<Resource<Response<Void>>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            val response: Response<Void> = repository.resetPassword(email)
            // isSuccessful is not checked, so both 2xx and error statuses arrive as success, and
            // the observer must inspect the Response.
            emit(Resource.success(data = response))
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    /**
     * Uses the same status mapping as createAccount, but the errors carry only a description and
     * no title, and the data type is NewUserResponse.
     */
    fun createStudyAccount(
        email : String,
        password : String,
        referredBy: String,
        allowsMarketingEmails: Boolean
    ): LiveData<Resource<NewUserResponse>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            val response = repository.createStudyUser(email, password, referredBy, allowsMarketingEmails)
            if (response.isSuccessful) {
                emit(Resource.success(data = response.body()))
            } else if(response.code() == 428 ) {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR_REFERRAL_INVALID, ViewUtils.getErrorDescription(rawResponse?.string())))
            } else if(response.code() == 429 ) {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR_MAX_LIMIT, ViewUtils.getErrorDescription(rawResponse?.string())))
            } else if (response.code() == 422) {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR_PASSWORD_VALIDATION, ViewUtils.getErrorDescription(rawResponse?.string())))
            } else if (response.code() == 409) {
                // The error body is not read for 409, so the message is the empty string.
                emit(Resource.error(Status.ERROR_ACCOUNT_EXISTS, ""))
            } else {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR, ViewUtils.getErrorDescription(rawResponse?.string())))
            }
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    /**
     * Matches createStudyAccount plus a subjectId, except that a 409 here does read the error body
     * for its description.
     */
    fun createSupportStudyAccount(
        email : String,
        password : String,
        referredBy: String,
        subjectId: String
    ): LiveData<Resource<NewUserResponse>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading())
        try {
            val response = repository.createSupportStudyUser(email, password, referredBy, subjectId)
            if (response.isSuccessful) {
                emit(Resource.success(data = response.body()))
            } else if(response.code() == 428 ) {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR_REFERRAL_INVALID, ViewUtils.getErrorDescription(rawResponse?.string())))
            } else if(response.code() == 429 ) {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR_MAX_LIMIT, ViewUtils.getErrorDescription(rawResponse?.string())))
            } else if (response.code() == 422) {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR_PASSWORD_VALIDATION, ViewUtils.getErrorDescription(rawResponse?.string())))
            } else if (response.code() == 409) {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR_ACCOUNT_EXISTS, ViewUtils.getErrorDescription(rawResponse?.string())))
            } else {
                val rawResponse = response.errorBody()
                emit(Resource.error(Status.ERROR, ViewUtils.getErrorDescription(rawResponse?.string())))
            }
        } catch (e: Exception) {
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    /**
     * Returns the device's current UTC offset in hours as a Float, so half-hour zones keep their
     * fraction. For +5:30, 19,800,000 ms becomes 330 minutes and then 5.5; for -3:30 the result is
     * -3.5.
     */
    private fun getCurrentOffset(): Float {
        // getOffset for the current instant includes daylight saving time if it is in effect now.
        val offset: Int = TimeZone.getDefault().getOffset(Date().getTime())
        // toMinutes truncates any leftover seconds or milliseconds.
        var totalMinutes: Long = TimeUnit.MILLISECONDS.toMinutes(offset.toLong())
        // Dividing by 60f instead of 60 keeps fractional hours; integer division would turn 330
        // minutes into 5.
        return totalMinutes / 60f
    }

}
