/*
 * Keeps the signed-in user's profile screen state in step with the server and with the user copy
 * stored on the device. loadUserInfo fetches the user record on the IO dispatcher, posts its parts
 * to private MutableLiveData fields exposed as read-only LiveData, and passes the rest to private
 * update helpers. Those helpers change the shared user object read at construction and save it
 * through UserManager. The public update calls each return a liveData block that emits loading,
 * then one success or error Resource, and on some successes also changes the same user object.
 */
package io.pritafen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.request.SetVariable
import com.dravera.core.manager.UserManager
import com.dravera.core.model.Intervention
import com.dravera.core.model.Lesson
import com.dravera.core.model.Navigation
import com.dravera.core.model.PolitePritafen
import com.dravera.core.model.PrivacyPolicyMessage
import com.dravera.core.model.Tool
import com.dravera.core.model.User
import com.dravera.core.repository.NetworkRepository
import io.pritafen.extensions.default
import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

class UserInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val networkRepository = NetworkRepository(application, false, false, false)

    private val userManager = UserManager.getInstance(application)
    /**
     * Read once when the view model is built; most helpers below change this object and save it
     * with saveUserToPrefs.
     */
    val user: User = userManager.user()

    private val _storyListLiveData = MutableLiveData<List<Lesson>>()
    private val _toolListLiveData = MutableLiveData<List<Tool>>()
    private val _totalLessonCountLiveData = MutableLiveData<Int>()
    private val _totalToolCountLiveData = MutableLiveData<Int>()
    /**
     * Starts from the stored onboarding flag, so observers have a value before any server load
     * finishes.
     */
    private val _onBoardingStatus = MutableLiveData<Boolean>().default(user.onBoardingComplete)
    private val _politePritafenLiveData = MutableLiveData<PolitePritafen>()
    private val _interventionLiveData = MutableLiveData<Intervention>()
    private val _studyEndedLiveData = MutableLiveData<Boolean>()
    private val _navigationLiveData = MutableLiveData<Navigation>()
    private val _privacyPolicyMessage = MutableLiveData<PrivacyPolicyMessage>()
    private val _shamLesson = MutableLiveData<String>()

    val storyListLiveData: LiveData<List<Lesson>>
        get() = _storyListLiveData

    val toolListLiveData: LiveData<List<Tool>>
        get() = _toolListLiveData

    val totalLessonCountLiveData: LiveData<Int>
        get() = _totalLessonCountLiveData

    val totalToolCountLiveData: LiveData<Int>
        get() = _totalToolCountLiveData

    val onBoardingStatus: LiveData<Boolean>
        get() = _onBoardingStatus

    val politePritafenLiveData: LiveData<PolitePritafen>
        get() = _politePritafenLiveData

    val interventionLiveData: LiveData<Intervention>
        get() = _interventionLiveData

    val studyEndedLiveData: LiveData<Boolean>
        get() = _studyEndedLiveData

    val navigationLiveData: LiveData<Navigation>
        get() = _navigationLiveData

    val privacyPolicyMessage: LiveData<PrivacyPolicyMessage>
        get() = _privacyPolicyMessage

    val shamLesson: LiveData<String>
        get() = _shamLesson

    fun loadUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // With no user id there is nothing to request, so an analytics event is logged and
            // every LiveData keeps its current value.
            if (user.id.isEmpty()) {
                AnalyticsManager.getInstance(getApplication()).logEvent("User ID is empty")
                return@launch
            }
            try {
                val userInfo = networkRepository.getUserInfo(user.id)

                // postValue is used because this coroutine runs on the IO dispatcher, where
                // setValue is not allowed.
                _studyEndedLiveData.postValue(userInfo.endOfTreatment)
                _totalLessonCountLiveData.postValue(userInfo.totalLessonCount)
                _totalToolCountLiveData.postValue(userInfo.totalToolCount)
                _toolListLiveData.postValue(userInfo.tools)

                // An empty seen-lessons list leaves the story list at its last value, which stays
                // null on a first load, so addNewLesson keeps falling back to reloading.
                if (userInfo.seenLessons.isNotEmpty())
                    _storyListLiveData.postValue(userInfo.seenLessons)

                userInfo.navigation?.let {
                    _navigationLiveData.postValue(it)
                }

                userInfo.privacyPolicyMessage?.let {
                    _privacyPolicyMessage.postValue(it)
                }

                // These steps run in this order inside one try block. If one throws, the later
                // steps are skipped for this load: sham info, intervention, the last message and
                // the name. A failure of the timezone request is caught on its own.
                updateEnterpriseInfo(userInfo.isEnterprise)
                updateClinicalTrialInfo(userInfo.isClinicalTrial)
                updateOnBoardingStatus(userInfo.onboardingComplete)
                updateCurrentBroadcastStatus(userInfo.variable_broadcast)
                // This inner try means a failed timezone request still lets the referral, sham,
                // intervention, message and name steps run.
                try {
                    updateTimezoneOffset(userInfo.timezoneOffset)
                } catch (ex: Exception) {
                    if (DeviceUtils.isConnectivityException(ex)) {
                        FirebaseCrashlytics.getInstance().log("Timezone update connectivity error")
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }
                updateReferralCode(userInfo.referralCode)
                updateShamInfo(userInfo.isSham, userInfo.shamVer, userInfo.shamLesson)

                if (userInfo.intervention != null) {
                    _interventionLiveData.postValue(userInfo.intervention)
                }

                // Posted on every load that gets this far, even when the message, replies and
                // payload fields are null.
                _politePritafenLiveData.postValue(
                    PolitePritafen(
                        userInfo.mostRecentMessage,
                        userInfo.mostRecentReplies,
                        userInfo.newMessagePayload
                    )
                )

                // The environment id is sent to analytics only when the server returned a
                // non-empty one.
                if (!userInfo.environmentId.isNullOrEmpty()) {
                    AnalyticsManager.getInstance(getApplication()).setEnvironmentId(userInfo.environmentId.toString())
                }

                updateNameFromConversation(userInfo.name)
            } catch (ex: Exception) {
                if (DeviceUtils.isConnectivityException(ex)) {
                    FirebaseCrashlytics.getInstance().log("User info call connectivity error")
                } else {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }
    }

    /**
     * Changes the current list in place and assigns it back so observers are notified; a lesson
     * already in the list (by equals) is ignored.
     */
    fun addNewLesson(lesson: Lesson) {
        val storyList: ArrayList<Lesson>? = storyListLiveData.value as ArrayList<Lesson>?
        if (storyList != null) {
            if (!storyList.contains(lesson)) {
                storyList.add(lesson)
                // setValue must run on the main thread, so this method must be called from there.
                _storyListLiveData.value = storyList
            }
        } else {
            // With no list loaded yet, the whole user record is fetched again instead of adding
            // the lesson.
            loadUserInfo()
        }

    }

    /**
     * Same pattern as addNewLesson: add the tool to the current list if it is absent, or reload
     * when no list exists yet.
     */
    fun addNewTool(tool: Tool) {
        val toolList = toolListLiveData.value as ArrayList<Tool>?
        if (toolList != null) {
            if (!toolList.contains(tool)) {
                toolList.add(tool)
                _toolListLiveData.value = toolList
            }
        } else {
            loadUserInfo()
        }
    }

    /**
     * A null flag from the server leaves the stored value alone, and preferences are written only
     * when the value changes.
     */
    private fun updateEnterpriseInfo(enterprise: Boolean?) {
        if (enterprise != null && user.isEnterprise != enterprise) {
            user.isEnterprise = enterprise
            userManager.saveUserToPrefs(user)
        }
    }

    private fun updateClinicalTrialInfo(clinicalTrial: Boolean?) {
        if (clinicalTrial != null && user.isClinicalTrial != clinicalTrial) {
            user.isClinicalTrial = clinicalTrial
            userManager.saveUserToPrefs(user)
        }
    }

    /**
     * Reads the user through a fresh UserManager lookup rather than the user field, and saves only
     * when the name differs.
     */
    private fun updateNameFromConversation(name: String?) {
        if (null != name) {
            val userManager = UserManager.getInstance(getApplication())
            val user = userManager.user()
            if (user.firstName != name) {
                user.firstName = name
                userManager.saveUserToPrefs(user)
            }
        }
    }

    /***
     ** Here is where the update of user referral code is handled.
     */
    private fun updateReferralCode(referralCode: String?) {
        // Unlike the enterprise and trial helpers, this saves whenever a code is present, even if
        // it equals the stored one.
        if (null != referralCode) {
            user.referralCode = referralCode
            userManager.saveUserToPrefs(user)
        }
    }

    /**
     * The sham flag and version must both be present to update the stored user; a missing lesson
     * is then saved as an empty string.
     */
    private fun updateShamInfo(sham: Boolean?, shamVer: Int?, shamLesson: String?) {
        //update user info
        if (null != sham && null != shamVer) {
            user.isSham = sham
            user.shamVer =  shamVer
            user.shamLesson = shamLesson ?: ""
            userManager.saveUserToPrefs(user)
        }

        // The sham lesson is posted whenever the server sends one, even if the flag or version was
        // missing and nothing was saved.
        if (null != shamLesson) {
            _shamLesson.postValue(shamLesson)
        }
    }

    private fun updateCurrentBroadcastStatus(variable_broadcast: String?) {
        // The comparison uses the raw server value against the stored broadcast, before the
        // mapping below.
        if (variable_broadcast != null
            && user.broadcast != variable_broadcast
        ) {
            // The server's daily check-in payload is stored locally as the random check-in
            // payload, and any other value is stored as received. The changed user is then saved.
            if (variable_broadcast == getApplication<Application>().resources.getString(R.string.checkin_daily_payload)) {
                user.broadcast = getApplication<Application>().resources.getString(R.string.checkin_random_payload)
            } else {
                user.broadcast = variable_broadcast
            }
            userManager.saveUserToPrefs(user)
        }
    }

    /**
     * Called from loadUserInfo's coroutine; an exception from the request reaches the caller's
     * inner catch there.
     */
    private suspend fun updateTimezoneOffset(timezoneOffset: Float?) {
        if (timezoneOffset != null && user.timezoneOffset != timezoneOffset.toFloat()) {
            val response = networkRepository.updateTimezoneOffset(user.id, timezoneOffset.toFloat())

            // The offset is saved on the device only after the server accepts it; a rejected
            // request is recorded but does not throw, so later steps continue.
            if (response.isSuccessful) {
                user.timezoneOffset = timezoneOffset
                userManager.saveUserToPrefs(user)
            } else {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Timezone update failed with code: ${response.code()}"))
            }
        }

    }

    private fun updateOnBoardingStatus(onBoardingComplete: Boolean) {
        // Only moves from false to true: a server value of false never clears a stored completed
        // flag, and a repeat true does nothing.
        if (!user.onBoardingComplete && onBoardingComplete) {
            _onBoardingStatus.postValue(onBoardingComplete)
            user.onBoardingComplete = onBoardingComplete
            userManager.saveUserToPrefs(user)
        }

    }

    /**
     * The liveData block runs on the IO dispatcher while observed, emitting loading first and then
     * a single success or error; the error text is the HTTP response message or the exception
     * message.
     */
    fun updatePrivacyPolicy(userId: String, setVariable: SetVariable): LiveData<Resource<Response<Void>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = networkRepository.updatePrivacyPolicy(userId, setVariable)
            if (response.isSuccessful)
                emit(Resource.success(response))
            else
                emit(Resource.error(response.message()))
        } catch (e: Exception) {
            emit(Resource.error(e.message.toString()))
        }
    }

    /**
     * On success only the first name of the user object is changed; connectivity failures map to
     * the INTERNET_ERROR status rather than a message.
     */
    fun updateUserName(userId: String, firstName: String): LiveData<Resource<Response<Void>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = networkRepository.updateUserName(userId, firstName)
            if (response.isSuccessful){
                user.firstName = firstName
                emit(Resource.success(response))
            }
            else
                emit(Resource.error(response.message()))
        } catch (e: Exception) {
            if (DeviceUtils.isConnectivityException(e))
                emit(Resource.error(Status.INTERNET_ERROR))
            else
                emit(Resource.error(e.message.toString()))
        }
    }

    /**
     * On success the new email is set on the user object and saved to preferences before the
     * success is emitted.
     */
    fun updateUserEmail(userId: String, email: String): LiveData<Resource<Response<Void>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = networkRepository.updateUserEmail(userId, email)
            if (response.isSuccessful){
                user.email = email
                userManager.saveUserToPrefs(user)
                emit(Resource.success(response))
            }
            else
                emit(Resource.error(response.message()))
        } catch (e: Exception) {
            if (DeviceUtils.isConnectivityException(e))
                emit(Resource.error(Status.INTERNET_ERROR))
            else
                emit(Resource.error(e.message.toString()))
        }
    }

    /**
     * A 405 reply is reported as an invalid broadcast; any other non-success reply becomes a
     * generic error.
     */
    fun updateBroadcast(userId: String, broadcast: String): LiveData<Resource<Response<Void>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = networkRepository.updateBroadcast(userId, broadcast)
            if (response.isSuccessful){
                // The broadcast is stored as sent, without the daily-to-random mapping that
                // updateCurrentBroadcastStatus applies.
                user.broadcast = broadcast
                emit(Resource.success(response))
            }
            else if (response.code() == 405)
                emit(Resource.error(Status.ERROR_INVALID_BROADCAST))
            else
                emit(Resource.error(Status.ERROR))
        } catch (e: Exception) {
            if (DeviceUtils.isConnectivityException(e))
                emit(Resource.error(Status.INTERNET_ERROR))
            else
                emit(Resource.error(e.message.toString()))
        }
    }

    /***
     ** Here is where an updated referral code is sent to the backend.
     */
    fun updateReferralCode(userId: String, referralCode: String): LiveData<Resource<Response<Void>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = networkRepository.updateReferralCode(userId, referralCode)
            if (response.isSuccessful){
                user.referralCode = referralCode
                emit(Resource.success(response))
            }
            else if (response.code() == 428)
                emit(Resource.error(Status.ERROR))
            else if (response.code() == 429)
                emit(Resource.error(Status.ERROR_MAX_LIMIT))
            else {
                emit(Resource.error(Status.ERROR))
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("Unhandled response code ${response.code()} while updating referral code $referralCode")
                )
            }
        } catch (e: Exception) {
            if (DeviceUtils.isConnectivityException(e))
                emit(Resource.error(Status.INTERNET_ERROR))
            else
                emit(Resource.error(e.message.toString()))
        }
    }

    /**
     * Only the server call is made here; the stored user is not changed, and failures carry the
     * response or exception message.
     */
    fun logoutUser(userId: String): LiveData<Resource<Response<Void>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val response = networkRepository.logoutUser(userId)
            if (response.isSuccessful)
                emit(Resource.success(response))
            else
                emit(Resource.error(response.message()))
        } catch (e: Exception) {
            emit(Resource.error(e.message.toString()))
        }
    }
}
