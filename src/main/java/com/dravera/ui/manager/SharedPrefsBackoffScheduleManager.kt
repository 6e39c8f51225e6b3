package com.dravera.ui.manager

import android.content.Context
import android.content.SharedPreferences
import com.dravera.core.util.SingletonHolder

/**
 * A manager class to save & retrieve shared preferences data related to backoff scheduling
 * (session number, notifications enabled flag and conversation end flag)
 */

class SharedPrefsBackoffScheduleManager private constructor(val context: Context) {
    /**
     * All three values share the "QsPrefs" file, so renaming the file or a key leaves stored
     * values unread and the getters fall back to their defaults.
     */
    companion object : SingletonHolder<SharedPrefsBackoffScheduleManager, Context>(::SharedPrefsBackoffScheduleManager) {
        private const val SHARED_PREFS_NAME = "QsPrefs"
        private const val SESSION_NUMBER_KEY = "QsBackOffPrefsSessionNum"
        private const val NOTIFICATION_FLAG_KEY = "QsNotificationsEnabled"
        private const val CONVERSATION_END_KEY = "QsConversationEnd"
    }

    // region Session Number

    val sessionNumber: Int get() {
        val sharedPrefs = getSharedPrefs()
        // Until a session number is saved, this returns 1, so numbering starts at one rather than
        // zero.
        return sharedPrefs.getInt(SESSION_NUMBER_KEY, 1)
    }

    fun saveSessionNumber(sessionNumber: Int) {
        // apply() writes to disk asynchronously, but a later read in the same process already sees
        // the new value.
        getSharedPrefs().edit().putInt(SESSION_NUMBER_KEY, sessionNumber).apply()
    }

    // endregion

    // region Notifications Enabled Flag

    fun isNotificationsEnabled(): Boolean {
        val sharedPrefs = getSharedPrefs()
        // Notifications count as enabled until false is explicitly stored.
        return sharedPrefs.getBoolean(NOTIFICATION_FLAG_KEY, true)
    }

    fun updateNotificationFlag(isEnabled: Boolean) {
        getSharedPrefs().edit().putBoolean(NOTIFICATION_FLAG_KEY, isEnabled).apply()
    }

    // endregion

    // region Conversation End Flag

    fun isConversationEnd(): Boolean {
        val sharedPrefs = getSharedPrefs()
        // Defaults to false, so a fresh install is treated as mid-conversation.
        return sharedPrefs.getBoolean(CONVERSATION_END_KEY, false)
    }

    fun updateConversationEndFlag(hasEnded: Boolean) {
        getSharedPrefs().edit().putBoolean(CONVERSATION_END_KEY, hasEnded).apply()
    }

    // endregion

    // region Helper Functions

    private fun getSharedPrefs(): SharedPreferences {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
    }

    // endregion
}
