/*
 * Persists the reminder session number, a notifications-enabled flag and a conversation-end flag
 * in the "QsPrefs" preferences file. Reads fall back to 1, true and false when a key was never
 * written; writes use apply(), which updates memory at once and saves to disk in the background.
 */
package io.pritafen.manager

import android.content.Context
import android.content.SharedPreferences

import com.dravera.core.util.SingletonHolder

class SharedPrefsBackoffScheduleManager private constructor(val context: Context) {

    /**
     * The constructor is private, so instances come only through getInstance.
     */
    companion object : SingletonHolder<SharedPrefsBackoffScheduleManager, Context>(::SharedPrefsBackoffScheduleManager)

    val sessionNumber: Int
        get() = sharedPrefs.getInt("QsBackOffPrefsSessionNum", 1)

    fun saveSessionNumber(sessionNumber: Int) {
        sharedPrefs.edit().putInt("QsBackOffPrefsSessionNum", sessionNumber).apply()
    }

    val isNotificationsEnabled: Boolean
        get() = sharedPrefs.getBoolean("QsNotificationsEnabled", true)

    fun updateNotificationFlag(isEnabled: Boolean) {
        sharedPrefs.edit().putBoolean("QsNotificationsEnabled", isEnabled).apply()
    }

    val isConversationEnd: Boolean
        get() = sharedPrefs.getBoolean("QsConversationEnd", false)

    fun updateConversationEndFlag(hasEnded: Boolean) {
        sharedPrefs.edit().putBoolean("QsConversationEnd", hasEnded).apply()
    }

    private val sharedPrefs: SharedPreferences
        get() = context.getSharedPreferences("QsPrefs", Context.MODE_PRIVATE)
}
