/*
 * Wraps repository chat calls so the UI can observe them as LiveData of Resource states, running
 * the work on the IO dispatcher. History, send and undo each return a fresh liveData block that
 * emits loading, then success or error. Sending shares one failure counter across calls, which
 * decides between asking for a retry and reporting an error. Feedback is fire-and-forget: it
 * returns nothing, and failures only go to analytics.
 */
package com.dravera.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.MessagesIndexResponse
import com.dravera.core.api.response.NewMessageResponse
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Message
import com.dravera.core.model.MessageFeedback
import com.dravera.core.repository.PritafenRepository
import com.dravera.ui.util.DeviceUtils
import com.dravera.ui.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

class ChatViewModel(val repository: PritafenRepository) : ViewModel() {

    /**
     * Counts non-connectivity send failures since the last error was emitted. It decides whether
     * loading is shown and whether a failure becomes a retry or an error.
     */
    private var sendMessageErrorCount = 0

    fun getHistoryMessages(userId: String, fromTime: Long): LiveData<Resource<MessagesIndexResponse>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                val result = repository.getHistoryMessages(userId, fromTime)
                emit(Resource.success(result))
            } catch (e: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(e)))
            }
        }
    }

    /**
     * @param message message to send
     */
    fun sendMessage(userId: String, message: Message, lastSymbolSent: String?): LiveData<Resource<NewMessageResponse>> {
        return liveData(Dispatchers.IO) {
            // Loading is shown only while the counter is zero, so a send repeated after a retry
            // does not show loading again.
            if (sendMessageErrorCount == 0) {
                emit(Resource.loading())
            }
            try {
                // A blank or whitespace-only symbol is sent as null.
                val lastSymbolToSend: String? =
                    if (lastSymbolSent != null && lastSymbolSent.trim().isEmpty()) null else lastSymbolSent
                // A non-empty payload takes precedence over the visible text.
                val payload = if (!message.payload.isNullOrEmpty()) message.payload else message.text
                val result = when {
                    // Messages with no selected items go as plain messages; otherwise they go as
                    // feedback carrying those items.
                    message.selectedItems.isEmpty() -> repository.newMessage(userId, payload.toString(), lastSymbolToSend)
                    else -> repository.newFeedbackMessage(userId, payload.toString(), message.selectedItems, lastSymbolToSend)
                }
                emit(Resource.success(result))
            } catch (e: Exception) {
                // Connectivity failures report INTERNET_ERROR and leave the counter unchanged.
                if (DeviceUtils.isConnectivityException(e)) {
                    emit(Resource.error(Status.INTERNET_ERROR))
                } else if (sendMessageErrorCount >= NEW_MESSAGE_ERROR_RETRY) {
                    emit(Resource.error(ViewUtils.getErrorException(e)))
                    sendMessageErrorCount = 0
                } else {
                    emit(Resource.retry())
                    sendMessageErrorCount++
                }
            }
        }
    }

    fun undoMessage(userId: String): LiveData<Resource<Response<Void>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                val result: Response<Void> = repository.undoMessage(userId)
                // A non-2xx response does not throw here, so it is checked and turned into an
                // error carrying the HTTP message.
                if (result.isSuccessful) {
                    emit(Resource.success(result))
                } else {
                    emit(Resource.error(result.message()))
                }
            } catch (e: Exception) {
                emit(Resource.error(ViewUtils.getErrorException(e)))
            }
        }
    }

    fun sendMessageFeedback(
        userId: String, messageFeedback: MessageFeedback,
        context: Context
    ) {
        // The job is tied to viewModelScope and is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.sendMessageFeedback(userId, messageFeedback)
                // Unsuccessful responses are logged as a crash with their status code.
                if (!result.isSuccessful) {
                    AnalyticsManager.getInstance(context)
                        .logCrash(Exception("ChatViewModel - Feedback call unsuccessful : ${result.code()}"))
                }
            } catch (e: Exception) {
                AnalyticsManager.getInstance(context).logCrash(e)
            }
        }
    }
}
