/*
 * Runs two partner sign-in requests on the IO dispatcher and publishes each as LiveData, which
 * first emits a loading Resource and then either a success or an error tagged with a Status. Both
 * requests map HTTP 428, 429, 422 and 409 to their own Status values, turn any other failed
 * response into a generic error, and pass thrown exceptions through ViewUtils. Only the auth
 * request keeps state: before it reports success, it writes the returned tokens and a User built
 * from the response into shared preferences.
 */
package com.dravera.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.UserResponse
import com.dravera.core.manager.TokenManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.User
import com.dravera.core.repository.PritafenRepository
import com.dravera.core.util.SingletonHolder
import com.dravera.ui.util.ViewUtils
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers

class PartnerViewModel(val repository: PritafenRepository) : ViewModel() {

    /**
     * The companion gives a shared instance through SingletonHolder, which builds it from a
     * repository using the constructor reference.
     */
    companion object : SingletonHolder<PartnerViewModel, PritafenRepository>(::PartnerViewModel)

    fun partnerLoginOrCreate(referredBy: String, partnerUserId: String, partnerId: String): LiveData<Resource<UserResponse>> {
        /**
         * The block starts when the LiveData gets an active observer, so the request is not sent
         * before that.
         */
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                val response = repository.partnerLoginOrCreate(referredBy, partnerUserId, partnerId)
                if (response.isSuccessful) {
                    // The body can be null, and it is passed through unchecked as the success
                    // data.
                    emit(Resource.success(data = response.body()))
                } else if (response.code() == 428) {
                    emit(Resource.error(Status.ERROR_REFERRAL_INVALID, ViewUtils.getErrorDescription(response.errorBody()?.string())))
                } else if (response.code() == 429) {
                    emit(Resource.error(Status.ERROR_MAX_LIMIT, ViewUtils.getErrorDescription(response.errorBody()?.string())))
                } else if (response.code() == 422) {
                    emit(Resource.error(Status.ERROR_PASSWORD_VALIDATION, ViewUtils.getErrorDescription(response.errorBody()?.string())))
                } else if (response.code() == 409) {
                    // A 409 carries an empty message, and its error body is never read.
                    emit(Resource.error(Status.ERROR_ACCOUNT_EXISTS, ""))
                } else {
                    emit(Resource.error(Status.ERROR, ViewUtils.getErrorDescription(response.errorBody()?.string())))
                }
            } catch (e: Exception) {
                // Any exception from the request or the body parsing, such as a network failure,
                // becomes an error Resource.
                emit(Resource.error(ViewUtils.getErrorException(e)))
            }
        }
    }

    fun partnerUserAuth(context: Context, referredBy: String, jweToken: String): LiveData<Resource<Status>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                val response = repository.partnerUserAuth(referredBy, jweToken)
                if (response.isSuccessful) {
                    // Save tokens to shared preferences
                    val loginResponse = response.body()
                    // If the body is null, nothing is saved, but success is still emitted below.
                    loginResponse?.let {
                        TokenManager.saveTokensToPrefs(
                            context,
                            it.accessToken,
                            it.refreshToken
                        )
                        // The tokens are saved before the user, so if building or saving the user
                        // throws, the tokens stay stored and the catch emits an error.
                        val user = updateUserFromResponse(it)
                        UserManager.getInstance(context).saveUserToPrefs(user)
                    }
                    // The success carries no data, because the results of this flow are the values
                    // written to the preferences.
                    emit(Resource.success())
                } else if (response.code() == 428) {
                    emit(Resource.error(Status.ERROR_REFERRAL_INVALID, ViewUtils.getErrorDescription(response.errorBody()?.string())))
                } else if (response.code() == 429) {
                    emit(Resource.error(Status.ERROR_MAX_LIMIT, ViewUtils.getErrorDescription(response.errorBody()?.string())))
                } else if (response.code() == 422) {
                    emit(Resource.error(Status.ERROR_PASSWORD_VALIDATION, ViewUtils.getErrorDescription(response.errorBody()?.string())))
                } else if (response.code() == 409) {
                    emit(Resource.error(Status.ERROR_ACCOUNT_EXISTS, ""))
                } else {
                    emit(Resource.error(Status.ERROR, ViewUtils.getErrorDescription(response.errorBody()?.string())))
                }
            } catch (e: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(e)))
            }
        }
    }

    /**
     * Every nullable response field falls back to an empty string, false, 0 or an empty list, so
     * the saved User has no nulls in these fields.
     */
    private fun updateUserFromResponse(loginResponse: UserResponse): User {
        val user = User()
        user.id = loginResponse.userId
        user.firstName = loginResponse.firstName ?: ""
        user.referralCode = loginResponse.referralCode ?: ""
        user.referralLink = loginResponse.referralLink ?: ""
        user.onBoardingComplete = loginResponse.onboardingComplete ?: false
        // This is set to true on every partner login, whatever the response contains.
        user.gdprComplete = true
        user.isEnterprise = loginResponse.isEnterprise ?: false
        user.isClinicalTrial = loginResponse.isClinicalTrial ?: false
        user.isSham = loginResponse.isSham ?: false
        user.shamVer = loginResponse.shamVer ?: 0
        user.shamLesson = loginResponse.shamLesson ?: ""
        user.shamLocalNotifications = loginResponse.shamLocalNotifications ?: emptyList()
        user.shamTOC = loginResponse.shamTOC ?: emptyList()
        // The offset comes from the device's default zone at the current moment, so daylight
        // saving is included. For example, +05:30 gives 330 minutes divided by 60, which is 5.5.
        user.timezoneOffset = getCurrentOffset()
        user.cieHost = loginResponse.cieHost ?: ""

        // This field also defaults to false when the response omits it.
        user.disableFirebase = loginResponse.disableFirebase ?: false
        return user
    }

    // Current time zone offset in hours, including fractional hours
    private fun getCurrentOffset(): Float =
        TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getOffset(Date().time).toLong()) / 60.0f
}
