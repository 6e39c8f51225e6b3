/*
 * Holds one in-memory User, loaded from PreferencesManager when the single instance is built, and
 * keeps the stored copy in step with it. Each update method first changes the in-memory user and
 * then saves the whole object back through PreferencesManager. deleteUser resets the user to a
 * fresh User and clears the preferences instead of saving. It also exposes a token-expired flag as
 * LiveData for observers.
 */
package com.dravera.core.manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravera.core.model.Ifu
import com.dravera.core.model.User
import com.dravera.core.model.UserInfo
import com.dravera.core.util.SingletonHolder

class UserManager private constructor(val context: Context) {

    /**
     * The constructor is private, so outside code can only get an instance through this
     * SingletonHolder companion, which is given the constructor reference.
     */
    companion object : SingletonHolder<UserManager, Context>(::UserManager)

    private val preferencesManager = PreferencesManager.getInstance(context)
    /**
     * This is a public var, and assigning it directly does not persist anything; use
     * saveUserToPrefs to keep the preferences in step.
     */
    var user: User = preferencesManager.getUserFromPrefs()

    /**
     * Only this class writes the mutable holder; observers see it through the read-only
     * jweTokenExpired.
     */
    private val _jweTokenExpired = MutableLiveData<Boolean>()
    val jweTokenExpired: LiveData<Boolean> get() = _jweTokenExpired

    fun deleteUser() {
        user = User()
        preferencesManager.clearPreferences()
    }

    /**
     * Takes the given object as the in-memory user, so later update methods change and persist
     * this same instance.
     */
    fun saveUserToPrefs(user: User) {
        this.user = user
        preferencesManager.saveUserToPrefs(user)
    }

    /**
     * Most fields are copied only when the UserInfo value is non-null and differs, so null means
     * keep the current value. onboardingComplete is copied even when null. The user is saved even
     * if nothing changed.
     */
    fun updateUserFromUserInfo(userInfo: UserInfo) {
        if (userInfo.isEnterprise != null && user.isEnterprise != userInfo.isEnterprise) user.isEnterprise = userInfo.isEnterprise
        if (userInfo.isClinicalTrial != null && user.isClinicalTrial != userInfo.isClinicalTrial) user.isClinicalTrial = userInfo.isClinicalTrial
        if (user.onBoardingComplete != userInfo.onboardingComplete) user.onBoardingComplete = userInfo.onboardingComplete
        if (userInfo.variable_broadcast != null && user.broadcastPayload != userInfo.variable_broadcast)
            user.broadcastPayload = userInfo.variable_broadcast
        if (userInfo.broadcastOptions != null && user.broadcastOptions != userInfo.broadcastOptions)
            user.broadcastOptions = userInfo.broadcastOptions
        if (userInfo.referralCode != null && user.referralCode != userInfo.referralCode) user.referralCode = userInfo.referralCode
        // The same referralCode feeds both referralCode and displayReferralCode.
        if (userInfo.referralCode != null && user.displayReferralCode != userInfo.referralCode) user.displayReferralCode = userInfo.referralCode
        if (userInfo.notificationsAllowed != null && user.notificationsAllowed != userInfo.notificationsAllowed) user.notificationsAllowed = userInfo.notificationsAllowed
        if (userInfo.isSham != null && user.isSham != userInfo.isSham) user.isSham = userInfo.isSham
        if (userInfo.shamVer != null && user.shamVer != userInfo.shamVer) user.shamVer = userInfo.shamVer
        if (userInfo.shamLesson != null && user.shamLesson != userInfo.shamLesson) user.shamLesson = userInfo.shamLesson
        if (userInfo.shamSOSResources != null && user.shamSOSResources != userInfo.shamSOSResources) user.shamSOSResources = userInfo.shamSOSResources
        if (userInfo.name != null && user.firstName != userInfo.name) user.firstName = userInfo.name
        if (userInfo.notifications != null && user.notificationsSettings != userInfo.notifications) user.notificationsSettings = userInfo.notifications
        if (userInfo.cieHost != null && user.cieHost != userInfo.cieHost) user.cieHost = userInfo.cieHost
        if (userInfo.disableFirebase != null && user.disableFirebase != userInfo.disableFirebase) user.disableFirebase = userInfo.disableFirebase
        // membershipInfo is always replaced, so a null in UserInfo clears it.
        if (userInfo.membershipInfo != null) user.membershipInfo = userInfo.membershipInfo
        else user.membershipInfo = null
        if (userInfo.deactivationScreen != null) user.deactivationScreen = userInfo.deactivationScreen
        // Both title and url must be non-empty; a title of "X" with an empty url keeps the old
        // IFU.
        if (!userInfo.settingsIfu?.title.isNullOrEmpty() && !userInfo.settingsIfu?.url.isNullOrEmpty()) {
            user.settingsIfu = userInfo.settingsIfu
        }
        preferencesManager.saveUserToPrefs(user)
    }

    fun updateUserTimezoneOffset(timezoneOffset: Float) {
        user.timezoneOffset = timezoneOffset
        preferencesManager.saveUserToPrefs(user)
    }

    /**
     * Unlike the merge above, this accepts null and so can clear the IFU.
     */
    fun updateIfu(ifu : Ifu?){
        user.settingsIfu = ifu
        preferencesManager.saveUserToPrefs(user)
    }

    /**
     * status changes only if membershipInfo exists, but deactivationScreen is cleared either way.
     */
    fun setActiveStatus() {
        user.membershipInfo?.status = "active"
        user.deactivationScreen = null
        preferencesManager.saveUserToPrefs(user)
    }

    fun updatejweTokenExpired(expired: Boolean) {
        // The value starts as null, so the first call always posts. postValue can be called from
        // any thread, and equal values are skipped to avoid repeat notifications.
        if (_jweTokenExpired.value != expired) {
            _jweTokenExpired.postValue(expired)
        }
    }
}
