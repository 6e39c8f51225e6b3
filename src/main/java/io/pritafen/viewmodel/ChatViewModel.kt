/*
 * Exposes chat network calls to the UI as LiveData streams of Resource states and passes stored
 * chat state through to PreferencesManager. Each request builds a liveData block on the IO
 * dispatcher that emits loading, then success or an error. Connectivity exceptions become
 * Status.INTERNET_ERROR, and other exceptions carry their message. Sending keeps a retry counter
 * that every sendMessage call shares. Feedback is fire-and-forget, and its failures are only
 * logged to Crashlytics.
 */
package io.pritafen.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.MessagesIndexResponse
import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.manager.PreferencesManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.Message
import com.dravera.core.model.MessageFeedback
import com.dravera.core.model.MessageWithReplies
import com.dravera.core.model.Reply
import com.dravera.core.repository.NetworkRepository
import io.pritafen.util.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

class ChatViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Counts consecutive non-connectivity failures of sendMessage across all its calls, and is
     * reset to zero only when the retries run out.
     */
    private var sendMessageErrorCount = 0

    private val networkRepository: NetworkRepository

    private val preferencesManager: PreferencesManager

    init {
        preferencesManager = PreferencesManager.getInstance(application.applicationContext)
        // Both are built from the application context rather than an Activity context, so they can
        // live as long as this view model.
        networkRepository = NetworkRepository(application.applicationContext, false, false, false)
    }

    /**
     * The block runs only once the returned LiveData is observed.
     */
    fun getHistoryMessages(userId: String, fromTime: Long): LiveData<Resource<MessagesIndexResponse?>?> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                val messagesIndexResponse =
                    networkRepository.getHistoryMessages(userId, fromTime)
                emit(Resource.success(messagesIndexResponse))
            } catch (exception: Exception) {
                if (DeviceUtils.isConnectivityException(exception)) {
                    emit(Resource.error(Status.INTERNET_ERROR))
                } else {
                    emit(Resource.error(exception.message.toString()))
                }
            }
        }

    /**
     * Retries non-connectivity failures NEW_MESSAGE_ERROR_RETRY times. With the value 2, failures
     * at counts 0 and 1 retry and the third failure emits an error, so at most three requests are
     * made.
     */
    fun sendMessage(
        userId: String,
        message: Message,
        lastSymbolSent: String?
    ): LiveData<Resource<NewMessageResponse?>?> =
        liveData(Dispatchers.IO) {
            // Only a call made at count zero emits loading, so retries chained through emitSource
            // do not show a second loading state.
            if (sendMessageErrorCount == 0) {
                emit(Resource.loading())
            }
            // A whitespace-only symbol such as "  " is sent as null, while null and non-blank
            // values pass through unchanged.
            val symbolSentCorrect = if (lastSymbolSent != null && lastSymbolSent.trim()
                    .isEmpty()) null else lastSymbolSent
            try {
                // A non-empty payload takes priority over the visible text.
                val messageText = if (message.payload.isNullOrEmpty()) message.text else message.payload
                val newMessageResponse =
                    networkRepository.newMessage(userId, messageText.toString(), symbolSentCorrect)
                emit(Resource.success(newMessageResponse))
            } catch (exception: Exception) {
                // Connectivity errors are neither retried nor counted.
                if (DeviceUtils.isConnectivityException(exception)) {
                    emit(Resource.error(Status.INTERNET_ERROR))
                } else {
                    // Non-connectivity failures are retried before reporting an error
                    if (sendMessageErrorCount < NEW_MESSAGE_ERROR_RETRY) {
                        // The counter is raised before recursing, so the nested call skips the
                        // loading emission and sees the new count.
                        sendMessageErrorCount++
                        emitSource(sendMessage(userId, message, symbolSentCorrect))
                    } else {
                        emit(Resource.error(exception.message.toString()))
                        // The reset after the final error lets the next send start a fresh retry
                        // cycle that emits loading again.
                        sendMessageErrorCount = 0
                    }
                }
            }
        }

    /**
     * Uses the user id stored in UserManager. A non-2xx response becomes an error with the HTTP
     * status message instead of throwing.
     */
    fun undoMessage(): LiveData<Resource<Response<Void?>?>?> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                val userId: String? = UserManager.getInstance(getApplication<Application>()).userId()
                val response = networkRepository.undoMessage(userId)
                if (response.isSuccessful) {
                    emit(Resource.success(response))
                } else {
                    emit(Resource.error(response.message()))
                }
            } catch (exception: Exception) {
                if (DeviceUtils.isConnectivityException(exception)) {
                    emit(Resource.error(Status.INTERNET_ERROR))
                } else {
                    emit(Resource.error(exception.message.toString()))
                }
            }
        }

    /**
     * Launched in viewModelScope, so it is cancelled with the view model, and no result reaches
     * the UI.
     */
    fun sendMessageFeedback(messageFeedback: MessageFeedback) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val userId: String? = UserManager.getInstance(getApplication<Application>()).userId()
                val response = networkRepository.sendMessageFeedback(userId, messageFeedback)
                if (!response.isSuccessful) {
                    FirebaseCrashlytics.getInstance()
                        .log("ChatViewModel - Feedback call unsuccessful : " + response.code())
                }
            } catch (exception: Exception) {
                if (DeviceUtils.isConnectivityException(exception)) {
                    FirebaseCrashlytics.getInstance().log("User info call connectivity error")
                } else {
                    FirebaseCrashlytics.getInstance()
                        .log("ChatViewModel - Feedback call unsuccessful : " + exception.message)
                }
            }
        }
    }

    /**
     * These accessors delegate directly to PreferencesManager with no caching or conversion.
     */
    fun getMessagesFromSharedPrefs(): List<Message?>? = preferencesManager.messagesFromSharedPrefs

    fun getRepliesFromSharedPrefs(): List<Reply?>? = preferencesManager.repliesFromSharedPrefs

    fun getVisualSurveyMessageFromSharedPrefs(): MessageWithReplies? =
        preferencesManager.visualSurveyMessageFromPrefs

    fun saveMessagesToPrefs(messages: List<Message?>) {
        preferencesManager.saveMessagesToPrefs(messages)
    }

    fun saveRepliesToPrefs(replies: List<Reply?>) {
        preferencesManager.saveRepliesToPrefs(replies)
    }

    fun saveVisualSurveyMessageToPrefs(message: MessageWithReplies?) {
        preferencesManager.saveVisualSurveyMessageToPrefs(message)
    }
}
