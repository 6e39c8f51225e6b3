/*
 * Keeps the current user and its id in memory, backed by PreferencesManager. Until init runs,
 * user() and userId() return a default User and an empty id. init reloads the stored user and,
 * when one exists, refreshes its timezone offset and sends the push token. saveUserToPrefs and
 * deleteUser update memory and preferences together.
 */
package io.pritafen.manager

import android.content.Context
import io.pritafen.model.User
import io.pritafen.util.PushUtils
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class UserManager private constructor(val context: Context) {

    private val preferencesManager: PreferencesManager = PreferencesManager.getInstance(context)

    private var userId: String = ""
    private var user: User = User()

    /**
     * One shared instance per process, created from a Context through SingletonHolder.
     */
    companion object : SingletonHolder<UserManager, Context>(::UserManager)

    fun init(){
        user = preferencesManager.getUserFromPrefs()
        userId = user.id
        // An empty id means no user is saved, so the offset refresh and the token upload are
        // skipped.
        if(userId.isNotEmpty()) {
            //refresh timezone
            user.timezoneOffset = getCurrentOffset()
            PushUtils.sendPushNotificationTokenToServer(context, userId)
        }
    }


    fun user():User = user
    fun userId():String = userId
    fun deleteUser(){
        user = User()
        userId = ""
        preferencesManager.clearPreferences()
    }

    fun saveUserToPrefs(user:User) {
        this.user = user
        userId = user.id
        preferencesManager.saveUserToPrefs(user)
    }

    /**
     * Converts the zone's offset at this instant, including daylight saving, to hours: +5:30 gives
     * 19,800,000 ms, which is 330 minutes, which is 5.5.
     */
    private fun getCurrentOffset():Float = (TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getOffset(Date().time).toLong()).toFloat() / 60)

}
