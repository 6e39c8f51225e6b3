/*
 * Stores the app's messages, replies, survey message and user as Moshi JSON inside an encrypted
 * SharedPreferences file whose master key lives in the Android keystore. The encrypted store is
 * opened once in init, and every getter and saver goes through it. Getters fall back to an empty
 * list, null or a default User when nothing usable is stored. If opening the store fails, the app
 * wipes its plain and encrypted preference files, deletes the master key and relaunches itself, so
 * the next start builds a fresh key and file.
 */
package com.dravera.core.manager

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dravera.core.model.Message
import com.dravera.core.model.MessageWithReplies
import com.dravera.core.model.Reply
import com.dravera.core.model.User
import com.dravera.core.util.SingletonHolder
import java.io.File
import java.security.KeyStore

/**
 * Keystore type name, used to reach the master key entry so it can be deleted during recovery.
 */
private const val KEYSTORE_PROVIDER: String = "AndroidKeyStore"

private const val TAG = "PreferencesManager"

class PreferencesManager private constructor(val context: Context) {

    private val moshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()

    /**
     * Instances come from SingletonHolder, which is given the private constructor.
     */
    companion object : SingletonHolder<PreferencesManager, Context>(::PreferencesManager)

    /**
     * Assigned in init only when creation succeeds; on failure, logoutAndRestart exits the process
     * instead.
     */
    private lateinit var encryptedSharedPreferences: SharedPreferences

    init {
        try {
            val masterKey = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            encryptedSharedPreferences = EncryptedSharedPreferences.create(
                context,
                "EncryptedSharedPrefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
            Log.d(TAG, "EncryptedSharedPrefs created")
        } catch (e: Exception) {
            // Any failure here, such as a key that can no longer decrypt the stored file, leads to
            // a full wipe and relaunch rather than running without storage.
            logoutAndRestart()
        }
    }

    // Ability to persist local storage

    fun getMessagesFromSharedPrefs(): List<Message> {
        val jsonString: String? = encryptedSharedPreferences.getString("StoragePrefsMessages", null)
        // A missing key or an empty string skips parsing and yields an empty list.
        if (!jsonString.isNullOrEmpty()) {
            val type = Types.newParameterizedType(List::class.java, Message::class.java)
            // Moshi returns null when the stored JSON is the literal null, and that case also
            // falls through to an empty list.
            val messages: List<Message>? = moshi.adapter<List<Message>>(type).fromJson(jsonString)
            if (messages != null) {
                return messages
            }
        }
        return ArrayList()
    }

    fun saveMessagesToPrefs(messages: List<Message>) {
        val type = Types.newParameterizedType(List::class.java, Message::class.java)
        val jsonString: String = moshi.adapter<List<Message>>(type).toJson(messages)
        // This overwrites the whole stored list, so callers must pass the complete list and not
        // just the new items.
        encryptedSharedPreferences.edit().putString("StoragePrefsMessages", jsonString).apply()
    }

    fun saveVisualSurveyMessageToPrefs(message: MessageWithReplies?) {
        if (message != null) {
            val jsonString = moshi.adapter(MessageWithReplies::class.java).toJson(message)
            encryptedSharedPreferences.edit().putString("StoragePrefsVisualSurveyMessage", jsonString).apply()
        } else {
            // Putting null for a SharedPreferences key removes it, so the getter below returns
            // null afterwards.
            encryptedSharedPreferences.edit().putString("StoragePrefsVisualSurveyMessage", null).apply()
        }
    }

    fun getVisualSurveyMessageFromPrefs(): MessageWithReplies? {
        val jsonString: String? = encryptedSharedPreferences.getString("StoragePrefsVisualSurveyMessage", null)
        if (!jsonString.isNullOrEmpty()) {
            return moshi.adapter(MessageWithReplies::class.java).fromJson(jsonString)
        }
        return null
    }

    fun getRepliesFromSharedPrefs(): List<Reply> {
        val jsonString: String? = encryptedSharedPreferences.getString("StoragePrefsReplies", null)
        if (!jsonString.isNullOrEmpty()) {
            val type = Types.newParameterizedType(List::class.java, Reply::class.java)
            val replies: List<Reply>? = moshi.adapter<List<Reply>>(type).fromJson(jsonString)
            if (replies != null) {
                return replies
            }
        }
        return ArrayList()
    }

    fun saveRepliesToPrefs(replies: List<Reply>) {
        val type = Types.newParameterizedType(List::class.java, Reply::class.java)
        val jsonString: String = moshi.adapter<List<Reply>>(type).toJson(replies)
        encryptedSharedPreferences.edit().putString("StoragePrefsReplies", jsonString).apply()
    }

    fun getUserFromPrefs(): User {
        val jsonString: String? = encryptedSharedPreferences.getString("StoragePrefsUser", null)
        if (!jsonString.isNullOrEmpty()) {
            val adapter = moshi.adapter(User::class.java)
            // A stored literal null parses to null and falls back to a default User, just like a
            // missing entry.
            if (adapter.fromJson(jsonString) != null) {
                return adapter.fromJson(jsonString) as User
            }
        }
        return User()
    }

    fun saveUserToPrefs(user: User) {
        val jsonString: String = moshi.adapter(User::class.java).toJson(user)
        // Written synchronously so the user is persisted immediately
        encryptedSharedPreferences.edit().putString("StoragePrefsUser", jsonString).commit()
    }

    fun clearPreferences() {
        // Both the encrypted store and the plain stores are cleared with apply, so the writes
        // finish asynchronously after this returns.
        encryptedSharedPreferences.edit().clear().apply()
        clearNonEncryptedPreferences()
    }

    private fun clearNonEncryptedPreferences() {
        // These plain stores include AuthPrefs, which TokenManager uses for tokens, so a clear
        // also logs the user out.
        context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("StoragePrefs", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("PushMessagingPrefs", Context.MODE_PRIVATE).edit().clear()
            .apply()
        context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("FeedbackPrefs", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("QsPrefs", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("PushNotificationPrefs", Context.MODE_PRIVATE).edit().clear()
            .apply()
    }

    private fun logoutAndRestart() {
        // This runs from init, so it can run before any instance is usable; it relies only on
        // context.
        Toast.makeText(context, "Something went wrong, restarting app", Toast.LENGTH_LONG).show()

        clearNonEncryptedPreferences()
        deleteEncryptedSharedPreferencesFile()

        // An explicit component plus NEW_TASK and CLEAR_TASK lets a non-activity context start the
        // launcher activity in a fresh task.
        val mStartActivity = Intent()
        mStartActivity.component =
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
        mStartActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(mStartActivity)
        // Ending the process makes the relaunch begin in a new process, which runs init again with
        // the key and file already removed.
        Runtime.getRuntime().exit(0)
    }

    private fun deleteEncryptedSharedPreferencesFile() {
        try {
            val sharedPrefsFileName = "EncryptedSharedPrefs.xml"
            // The path is the app data directory plus shared_prefs, and the file name is the store
            // name passed to create plus .xml.
            val sharedPreferencesFile = File(context.filesDir?.parent + "/shared_prefs/${sharedPrefsFileName}")
            if (sharedPreferencesFile.exists()) {
                val deleted = sharedPreferencesFile.delete()
                Log.d(TAG, "Encrypted shared prefs file deleted: ${deleted}; path: ${sharedPreferencesFile.absolutePath}")
            } else {
                Log.d(TAG, "Encrypted shared prefs file non-existent; path: ${sharedPreferencesFile.absolutePath}")
            }

            // Deleting master key for regeneration
            val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
            // The AndroidKeyStore must be loaded, here with null parameters, before entries can be
            // deleted.
            keyStore.load(null)
            // Removing the master key makes the next MasterKey.Builder generate a new one,
            // matching the newly empty file.
            keyStore.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        } catch (e: Exception) {
            // Failures are logged and reported, and the user is told to reinstall, but the
            // relaunch in the caller still goes ahead.
            AnalyticsManager.getInstance(context).logCrash(e)
            Log.e(TAG, "Error occurred while trying to delete encrypted shared prefs", e)
            Toast.makeText(context, "Something went wrong, please reinstall the app", Toast.LENGTH_LONG).show()
        }
    }

}
