/*
 * Fetches the user info for one user on a background thread, spreads its parts across the LiveData
 * fields that screens observe, and syncs local user state, analytics, timezone and notification
 * permission with the server. The load path can also restart the whole app when the stored host
 * changes. Most other methods wrap one repository call in a fresh liveData builder that emits
 * loading and then exactly one success or error Resource. addNewTool edits the cached ToolsData in
 * memory and falls back to a full loadUserInfo when nothing is cached yet. The companion hands out
 * instances through SingletonHolder with the repository as its argument.
 */
package com.dravera.ui.viewmodel

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.request.SetVariable
import com.dravera.core.api.response.EmailStatusResponse
import com.dravera.core.api.response.NameVerificationResponse
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.DeactivationScreen
import com.dravera.core.model.FormSelection
import com.dravera.core.model.MembershipInfo
import com.dravera.core.model.Navigation
import com.dravera.core.model.PolitePritafen
import com.dravera.core.model.PrivacyPolicyMessage
import com.dravera.core.model.Tool
import com.dravera.core.model.ToolsData
import com.dravera.core.repository.PritafenRepository
import com.dravera.core.util.SingletonHolder
import com.dravera.ui.util.ViewUtils
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * App wide class for the user info data.
 * [ToolsData] and [PolitePritafen] held as MutableLiveData to allow activity wide updates.
 * Includes functions for endpoints that manipulate the underlying user data.
 */
class UserInfoViewModel(val repository: PritafenRepository) : ViewModel() {

    // Live data properties
    private val _toolsDataLiveData = MutableLiveData<ToolsData>()
    /**
     * Each public LiveData is a read-only view of the private MutableLiveData above it, so only
     * this class can write to it, while observers across the app read it.
     */
    val toolsDataLiveData: LiveData<ToolsData>
        get() = _toolsDataLiveData

    private val _onBoardingStatus = MutableLiveData<Boolean>()
    val onBoardingStatus: LiveData<Boolean>
        get() = _onBoardingStatus

    private val _politePritafenLiveData = MutableLiveData<PolitePritafen>()
    val politePritafenLiveData: LiveData<PolitePritafen>
        get() = _politePritafenLiveData

    /**
     * Filled from the server's endOfTreatment flag on each successful loadUserInfo.
     */
    private val _studyEndedLiveData = MutableLiveData<Boolean>()
    val studyEndedLiveData: LiveData<Boolean>
        get() = _studyEndedLiveData

    private val _broadcastOptions = MutableLiveData<List<FormSelection>>()
    val broadcastOptionsLiveData: LiveData<List<FormSelection>>
        get() = _broadcastOptions

    private val _navigationLiveData = MutableLiveData<Navigation>()
    val navigationLiveData: LiveData<Navigation>
        get() = _navigationLiveData

    /**
     * Posted only when the server sends a non-null value, so observers keep the last value when a
     * later load leaves it out.
     */
    private val _shamLesson = MutableLiveData<String>()
    val shamLesson: LiveData<String>
        get() = _shamLesson

    private val _privacyPolicyMessage = MutableLiveData<PrivacyPolicyMessage>()
    val privacyPolicyMessage: LiveData<PrivacyPolicyMessage>
        get() = _privacyPolicyMessage

    /**
     * Nullable on purpose: resetMembershipInfo posts null here after a successful logout.
     */
    private val _membershipInfo = MutableLiveData<MembershipInfo?>()
    val membershipInfo: LiveData<MembershipInfo?>
        get() = _membershipInfo

    /**
     * Also cleared to null by resetMembershipInfo; loadUserInfo posts whatever the server returns,
     * which may itself be null.
     */
    private val _displayDeactivationScreen = MutableLiveData<DeactivationScreen?>()
    val displayDeactivationScreen: LiveData<DeactivationScreen?>
        get() = _displayDeactivationScreen

    /**
     * Loads the user info for [userId] and posts it to the LiveData properties.
     */
    fun loadUserInfo(userId: String, context: Context) {
        // Obtained outside the coroutine so the outer catch block can still log through it.
        val analyticsManager = AnalyticsManager.getInstance(context)
        // Runs on Dispatchers.IO, which is why every LiveData write in this block uses postValue
        // rather than setting value directly.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Load data into LiveData
                val userInfo = repository.getUserInfo(userId)
                val userManager = UserManager.getInstance(context)

                // Posted before the membership and restart checks, so observers get it even if the
                // process exits further down.
                _displayDeactivationScreen.postValue(userInfo.deactivationScreen)

                // Notify if there was a status change
                val membershipInfo = userInfo.membershipInfo
                if (membershipInfo != null) {
                    // Read before updateUserFromUserInfo overwrites the stored user; reading it
                    // afterwards would compare the new status with itself.
                    val oldStatus = userManager.user.membershipInfo?.status
                    // A user with no stored status yet, as on the first load, never gets the
                    // red-dot flag; only a real change between two known statuses sets it.
                    if (oldStatus != null && membershipInfo.status != oldStatus) {
                        context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("offboarding_display_red_dot", true)
                            .apply()
                    }

                    // Posted on every load that carries membership info, whether or not the status
                    // changed.
                    _membershipInfo.postValue(membershipInfo)
                }

                // Reboot app if environment has changed
                val currentCie = userManager.user.cieHost
                userManager.updateUserFromUserInfo(userInfo)
                // A null host from the server never triggers a restart; only a non-null host that
                // differs from the stored one does.
                if (userInfo.cieHost != null && currentCie != userInfo.cieHost) {
                    val mStartActivity = Intent()
                    val launchIntent =
                        context.packageManager.getLaunchIntentForPackage(context.packageName)
                    // If the package has no launch intent, the component stays null.
                    mStartActivity.component = launchIntent?.component
                    // NEW_TASK is required because the context may not be an Activity, and
                    // CLEAR_TASK drops the existing activity stack so the app starts fresh.
                    mStartActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(mStartActivity)
                    // Ends the process right after the restart intent is sent, so nothing below
                    // runs for this load.
                    Runtime.getRuntime().exit(0)
                }

                // If user analytics has been disabled, disable analytics
                if (userInfo.disableFirebase == true &&
                    userInfo.disableFirebase != userManager.user.disableFirebase
                ) {
                    analyticsManager.disableFirebase()
                }

                // Load data into LiveData
                _broadcastOptions.postValue(userInfo.broadcastOptions)
                // The server lists and flags are posted as they arrive, with no null check, unlike
                // the optional fields further down.
                _studyEndedLiveData.postValue(userInfo.endOfTreatment)

                // Tools Data
                val toolsData = ToolsData(userInfo.toolPanel, userInfo.tools)
                // A new ToolsData pairs the panel with the tool list; addNewTool later copies this
                // object instead of changing it.
                _toolsDataLiveData.postValue(toolsData)

                // Onboarding Status
                _onBoardingStatus.postValue(userInfo.onboardingComplete)

                // Polite Pritafen
                val politePritafen =
                    PolitePritafen(
                        userInfo.mostRecentMessage,
                        userInfo.mostRecentReplies,
                        userInfo.newMessagePayload
                    )
                // Bundles the most recent message, its replies and the new-message payload into
                // one value, so observers get all three together.
                _politePritafenLiveData.postValue(politePritafen)

                // Navigation, the privacy policy message and the lesson are posted only when
                // present.
                userInfo.navigation?.let {
                    _navigationLiveData.postValue(userInfo.navigation)
                }
                userInfo.privacyPolicyMessage?.let {
                    _privacyPolicyMessage.postValue(it)
                }
                userInfo.shamLesson?.let {
                    _shamLesson.postValue(it)
                }
                // Analytics for client
                userInfo.environmentId?.let {
                    // An empty environment id is skipped, so analytics keeps any id set before.
                    if (it.isNotEmpty()) analyticsManager.setEnvironmentId(it.toString())
                }

                // Automatically update the timezone offset if it has changed
                val currentTimeInMillis = Date().time
                // Converts the device's current UTC offset into fractional hours. Example: at
                // UTC+5:30 getOffset returns 19,800,000 ms, which is 330 minutes, and 330 / 60
                // gives 5.5; at UTC-8 it gives -8.0. Passing the current time means daylight
                // saving is taken into account.
                val formulatedTimeZoneOffset =
                    TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getOffset(currentTimeInMillis).toLong())
                        .toFloat() / 60

                // Compare
                if (formulatedTimeZoneOffset != userInfo.timezoneOffset) {
                    // This inner try keeps a failed timezone update from reaching the outer catch,
                    // so the notification and settings steps below still run.
                    try {
                        val updateTimezoneResponse = repository.updateTimezoneOffset(
                            userManager.user.id,
                            formulatedTimeZoneOffset
                        )
                        // The stored user's offset changes only after the server accepts it, so a
                        // failed call is retried on the next load.
                        if (updateTimezoneResponse.isSuccessful) {
                            // Update Local Stored User
                            userManager.updateUserTimezoneOffset(formulatedTimeZoneOffset)
                        } else {
                            // A non-2xx reply is logged as a crash with its HTTP code; it is not
                            // thrown.
                            analyticsManager.logCrash(Exception("Timezone update failed with code: " + updateTimezoneResponse.code()))
                        }
                    } catch (ex: Exception) {
                        analyticsManager.logCrash(Exception("Timezone update failed : " + ex.message))
                    }
                }

                /*
                 * Syncing the Local Device with CIE based on local permission change
                 */
                if (userInfo.notificationsAllowed == null) {
                    val newValue =
                        NotificationManagerCompat.from(context).areNotificationsEnabled()
                    val setNotificationsAllowedResponse =
                        repository.updateNotificationsAllowed(userId, newValue)

                    // On failure the local user is left as it was, and no retry happens until the
                    // next load.
                    if (setNotificationsAllowedResponse.isSuccessful) {
                        userManager.user.notificationsAllowed = newValue
                    }
                }

                // IFU Data to show on settings screen
                if (userInfo.settingsIfu?.title.isNullOrEmpty().not() &&
                    userInfo.settingsIfu?.url.isNullOrEmpty().not()
                ) {
                    userManager.updateIfu(userInfo.settingsIfu)
                }
            } catch (ex: Exception) {
                // Any exception in the steps above, including a failed getUserInfo, is logged, and
                // the remaining steps are skipped. Values already posted stay in place.
                analyticsManager.logCrash(ex)
            }
        }
    }

    /**
     * A function to add a new [Tool] to the [ToolsData] object.
     */
    fun addNewTool(tool: Tool, userId: String, context: Context) {
        // Attempt to add the tool in memory, if the [ToolsData] is available
        val toolsData = toolsDataLiveData.value
        // Reads the current value synchronously, so a postValue from a load still in progress may
        // not be visible yet.
        if (toolsData != null) {
            // Get tools list
            val tools = toolsData.tools.toMutableList()
            // Duplicates are found with Tool equality; adding a tool already in the list changes
            // nothing and posts nothing.
            if (!tools.contains(tool)) {
                // Update tools
                tools.add(tool)
                // Post the tools data
                _toolsDataLiveData.value = ToolsData(toolsData.toolPanel, tools)
            }
        } else {
            // If the tools data isn't available, load the user info
            loadUserInfo(userId, context)
        }
    }

    /**
     * A function to update the policies.
     */
    fun updatePrivacyPolicy(userId: String, setVariable: SetVariable): LiveData<Resource<Response<Void>>> =
        liveData(Dispatchers.IO) {
            // Each call returns a new LiveData whose block starts once it has an active observer.
            // It emits loading first and then one success or error.
            emit(Resource.loading())

            try {
                val response = repository.updatePrivacyPolicy(userId, setVariable)
                if (response.isSuccessful) {
                    emit(Resource.success(response))
                } else {
                    // On a non-2xx reply the error text is the HTTP reason phrase from the
                    // response.
                    emit(Resource.error(response.message()))
                }
            } catch (exception: Exception) {
                // A null exception message turns into the text "null" here, while most sibling
                // methods use ViewUtils.getErrorException instead.
                emit(Resource.error(exception.message.toString()))
            }
        }

    /**
     * A function to update the User Name.
     */
    fun updateUserName(userId: String, firstName: String): LiveData<Resource<Response<Void>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            try {
                val response = repository.updateUserName(userId, firstName)
                if (response.isSuccessful) {
                    emit(Resource.success(response))
                } else {
                    emit(Resource.error(response.message()))
                }
            } catch (exception: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(exception)))
            }
        }

    /**
     * A function to update the User Email.
     */
    fun updateUserEmail(userId: String, email: String): LiveData<Resource<EmailStatusResponse>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            try {
                // The repository returns the parsed body directly, so a failure reaches this code
                // only as a thrown exception.
                emit(Resource.success(repository.updateUserEmail(userId, email)))
            } catch (exception: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(exception)))
            }
        }

    /**
     * A function to update the User broadcast.
     */
    fun updateBroadcast(userId: String, broadcast: String): LiveData<Resource<Response<Void>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            try {
                val response = repository.updateBroadcast(userId, broadcast)
                if (response.isSuccessful) {
                    emit(Resource.success(response))
                }else{
                    // HTTP 405 maps to an invalid-broadcast status; every other failing code maps
                    // to the generic error.
                    if(response.code() == 405){
                        emit(Resource.error(Status.ERROR_INVALID_BROADCAST))
                    }else {
                        emit(Resource.error(Status.ERROR))
                    }
                }
            } catch (exception: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(exception)))
            }
        }

    /**
     * A function to update the User referralCode.
     */
    fun updateReferralCode(userId: String, referralCode: String): LiveData<Resource<Response<Void>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                val response = repository.updateReferralCode(userId, referralCode)
                // Failing codes map to statuses: 429 gives ERROR_MAX_LIMIT, while 428 and any
                // other code give the generic ERROR.
                when {
                    response.isSuccessful -> {
                        emit(Resource.success(response))
                    }
                    response.code() == 428 -> {
                        emit(Resource.error(Status.ERROR))
                    }
                    response.code() == 429 -> {
                        emit(Resource.error(Status.ERROR_MAX_LIMIT))
                    }
                    else -> {
                        emit(Resource.error(Status.ERROR))
                    }
                }
            } catch (exception: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(exception)))
            }
        }

    /**
     * A function to update whether notifications are allowed.
     */
    fun updateNotificationsAllowed(userId: String, notifsEnabled: Boolean): LiveData<Resource<Response<Void>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            try {
                // This is the same repository call loadUserInfo makes when the server has no
                // value, but here the caller chooses the flag.
                val response = repository.updateNotificationsAllowed(userId, notifsEnabled)
                if (response.isSuccessful) {
                    emit(Resource.success(response))
                } else {
                    emit(Resource.error(response.message()))
                }
            } catch (exception: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(exception)))
            }
        }

    fun logoutUser(userId: String): LiveData<Resource<Response<Void>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())

        try {
            val response = repository.logoutUser(userId)
            if (response.isSuccessful) {
                // Membership and deactivation state are cleared only when the server confirms the
                // logout; a failed logout keeps them.
                resetMembershipInfo()
                emit(Resource.success(response))
            } else {
                emit(Resource.error(response.message()))
            }
        } catch (exception: Exception) {
            emit(Resource.error(exception.message.toString()))
        }
    }

    fun validateName(userId: String, name: String): LiveData<Resource<NameVerificationResponse>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            try {
                // Like updateUserEmail, this wraps the parsed body, so errors arrive only as
                // exceptions.
                emit(Resource.success(repository.validateName(userId, name)))
            } catch (exception: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(exception)))
            }
        }

    fun resendEmailVerificationCode(userId: String): LiveData<Resource<Response<Void>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            try {
                val response = repository.sendEmailVerificationCode(userId)
                if (response.isSuccessful) {
                    emit(Resource.success(response))
                } else {
                    emit(Resource.error(response.message()))
                }
            } catch (exception: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(exception)))
            }
        }

    fun verifyEmail(userId: String, code: String): LiveData<Resource<Response<Void>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            try {
                val response = repository.verifyEmail(userId, code)
                if (response.isSuccessful) {
                    emit(Resource.success(response))
                } else {
                    // The raw error body is read as a string and passed to getErrorDescription; a
                    // missing body passes null.
                    emit(Resource.error(ViewUtils.getErrorDescription(response.errorBody()?.string())))
                }
            } catch (exception: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(exception)))
            }
        }

    fun getEmailStatus(userId: String): LiveData<Resource<EmailStatusResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())

        try {
            emit(Resource.success(repository.getEmailStatus(userId)))
        }catch (e: Exception){
            // Prints the stack trace as well as emitting the error, unlike the other wrappers.
            e.printStackTrace()
            emit(Resource.error(ViewUtils.getErrorException(e)))
        }
    }

    fun schedulePushNotification(userId: String): LiveData<Resource<Response<Void>>>  =
        liveData(Dispatchers.IO){
            emit(Resource.loading())
            try {
                val response = repository.schedulePushNotification(userId)
                if (response.isSuccessful) {
                    emit(Resource.success(response))
                }
                else{
                    // Uses the same error-body handling as verifyEmail.
                    emit(Resource.error(ViewUtils.getErrorDescription(response.errorBody()?.string())))
                }
            } catch (e: java.lang.Exception) {
                emit(Resource.error(ViewUtils.getErrorException(e)))
            }
        }

    /**
     * Both values are posted asynchronously, so observers see the nulls on a later main-thread
     * pass.
     */
    private fun resetMembershipInfo() {
        _membershipInfo.postValue(null)
        _displayDeactivationScreen.postValue(null)
    }

    /**
     * The companion builds instances from a PritafenRepository through the constructor reference.
     */
    companion object : SingletonHolder<UserInfoViewModel, PritafenRepository>(::UserInfoViewModel)
}
