/*
 * Keeps messages, replies, a visual survey message and the user as Moshi JSON under fixed keys in
 * one encrypted SharedPreferences file, and can wipe it along with several plain preference files.
 * The constructor is private, so callers get the single instance through the companion's
 * getInstance(context), which builds Moshi and the encrypted store once. Saves use apply(), so
 * later reads see the value at once while the disk write runs in the background. Reads fall back
 * to an empty list, a new User or null when the key is missing, empty or parses to null.
 */
package io.pritafen.manager

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.pritafen.model.Message
import io.pritafen.model.MessageWithReplies
import io.pritafen.model.Reply
import io.pritafen.model.User

class PreferencesManager private constructor(val context: Context) {
    /**
     * Reflection-based adapters let Moshi read and write the Kotlin model classes without
     * generated code.
     */
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    private val encryptedSharedPreferences: SharedPreferences

    /**
     * The master key uses the AES256-GCM scheme. Preference names are encrypted with deterministic
     * AES256-SIV, so a given key name always finds the same entry. Values are encrypted with
     * AES256-GCM.
     */
    init {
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
    }

    /**
     * The constructor reference is the creator, so the first context passed to getInstance builds
     * the instance and contexts passed later are not used.
     */
    companion object : SingletonHolder<PreferencesManager, Context>(::PreferencesManager)

    /**
     * Returns Moshi's list itself, so callers may change it, but nothing is stored until
     * saveMessagesToPrefs runs. Malformed JSON is not caught here, so Moshi's exception reaches
     * the caller.
     */
    fun getMessagesFromSharedPrefs(): MutableList<Message> {
        val jsonString = encryptedSharedPreferences.getString("StoragePrefsMessages", null)

        if (jsonString != null && jsonString.isNotEmpty()) {
            val typeName = Types.newParameterizedType(MutableList::class.java, Message::class.java)
            val adapter: JsonAdapter<MutableList<Message>> = moshi.adapter(typeName)

            val messagesList = adapter.fromJson(jsonString)
            if (messagesList != null) {
                return messagesList
            }
        }

        return arrayListOf()
    }

    fun saveMessagesToPrefs(messages: List<Message>) {
        // Uses the same List-of-Message type as the reader, so the stored JSON parses back in
        // getMessagesFromSharedPrefs.
        val typeName = Types.newParameterizedType(MutableList::class.java, Message::class.java)
        val adapter: JsonAdapter<List<Message>> = moshi.adapter(typeName)

        val json = adapter.toJson(messages)
        encryptedSharedPreferences.edit().putString("StoragePrefsMessages", json).apply()
    }

    /**
     * A null message stores null under the key, which SharedPreferences treats as removing it, so
     * the getter then returns null.
     */
    fun saveVisualSurveyMessageToPrefs(message: MessageWithReplies?) {
        if (message != null) {
            val adapter = moshi.adapter(MessageWithReplies::class.java)
            val json = adapter.toJson(message)
            encryptedSharedPreferences.edit().putString("StoragePrefsVisualSurveyMessage", json).apply()
        } else {
            encryptedSharedPreferences.edit().putString("StoragePrefsVisualSurveyMessage", null).apply()
        }
    }

    fun getVisualSurveyMessageFromPrefs(): MessageWithReplies? {
        val jsonString = encryptedSharedPreferences.getString("StoragePrefsVisualSurveyMessage", null)

        if (jsonString != null && jsonString.isNotEmpty()) {
            val adapter: JsonAdapter<MessageWithReplies> = moshi.adapter(MessageWithReplies::class.java)

            // The JSON is parsed twice: once for the null test and once for the returned value.
            return if (adapter.fromJson(jsonString) != null) {
                adapter.fromJson(jsonString) as MessageWithReplies
            } else {
                null
            }
        }

        return null
    }

    fun getRepliesFromSharedPrefs(): MutableList<Reply> {
        val jsonString = encryptedSharedPreferences.getString("StoragePrefsReplies", null)

        if (jsonString != null && jsonString.isNotEmpty()) {
            val typeName = Types.newParameterizedType(MutableList::class.java, Reply::class.java)
            val adapter: JsonAdapter<MutableList<Reply>> = moshi.adapter(typeName)

            val repliesList = adapter.fromJson(jsonString)
            if (repliesList != null) {
                return repliesList
            }
        }

        return arrayListOf()
    }

    fun saveRepliesToPrefs(replies: List<Reply>) {
        val typeName = Types.newParameterizedType(MutableList::class.java, Reply::class.java)
        val adapter: JsonAdapter<List<Reply>> = moshi.adapter(typeName)

        val json = adapter.toJson(replies)
        encryptedSharedPreferences.edit().putString("StoragePrefsReplies", json).apply()
    }

    /**
     * Never returns null: a missing or empty entry, or JSON that parses to null, yields a default
     * User().
     */
    fun getUserFromPrefs(): User {
        val jsonString = encryptedSharedPreferences.getString("StoragePrefsUser", null)

        if (jsonString != null && jsonString.isNotEmpty()) {
            val adapter: JsonAdapter<User> = moshi.adapter(User::class.java)

            return if (adapter.fromJson(jsonString) != null) {
                adapter.fromJson(jsonString) as User
            } else {
                User()
            }
        }
        return User()
    }

    fun saveUserToPrefs(user: User) {
        val adapter = moshi.adapter(User::class.java)
        val json = adapter.toJson(user)

        encryptedSharedPreferences.edit().putString("StoragePrefsUser", json).apply()
    }

    /**
     * Clears the encrypted store and six plain preference files by name, including "AuthPrefs",
     * where TokenManager keeps the tokens.
     */
    fun clearPreferences() {
        encryptedSharedPreferences.edit().clear().apply()
        context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("StoragePrefs", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("PushMessaingPrefs", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("FeedbackPrefs", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("QsPrefs", Context.MODE_PRIVATE).edit().clear().apply()
    }
}
