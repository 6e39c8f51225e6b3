/*
 * Uploads user-chosen attachment files to Zendesk and then creates a support request, reporting
 * the outcome through LiveData. Callers register files with addAttachment and removeAttachment
 * before calling submitRequest, which runs on the IO dispatcher. With no attachments the request
 * is created at once. Otherwise one upload per file is started, and the callback that brings the
 * shared counter up to the attachment count sends the request, carrying the tokens collected in
 * tokenMap. sendZenDeskRequest turns the create result into a ZenDeskRequestState.
 */
package io.pritafen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zendesk.sdk.model.request.CreateRequest
import com.zendesk.sdk.model.request.UploadResponse
import com.zendesk.sdk.network.impl.ZendeskConfig
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackViewModel : ViewModel() {
    /**
     * Upload tokens mapped to the absolute path of the uploaded file; only the keys are attached
     * to the request.
     */
    private val tokenMap = mutableMapOf<String, String>()
    /**
     * Incremented by the upload callbacks and compared with attachmentsMap.size to decide when
     * every upload has reported back.
     */
    private var uploadAttemptsCount = 0
    /**
     * Keyed by file name, so adding a second file under an existing name replaces the first.
     */
    private val attachmentsMap = mutableMapOf<String, File>()
    private val _zenDeskRequestState = MutableLiveData<ZenDeskRequestState>()

    val zenDeskRequestState: LiveData<ZenDeskRequestState> get() = _zenDeskRequestState

    fun addAttachment(fileName: String, file: File) {
        attachmentsMap[fileName] = file
    }

    fun removeAttachment(fileName: String) {
        attachmentsMap.remove(fileName)
    }

    fun submitRequest(request: CreateRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            if (attachmentsMap.isEmpty()) {
                sendZenDeskRequest(request)
            } else {
                // Reset before each batch so that counts and tokens from an earlier submission do
                // not carry into this one.
                uploadAttemptsCount = 0
                tokenMap.clear()
                val uploadProvider = ZendeskConfig.INSTANCE.provider().uploadProvider()

                // The request is sent once every attachment upload has finished,
                // carrying the tokens of the uploads that succeeded.
                attachmentsMap.forEach {
                    // Every file is uploaded with the image/png content type.
                    uploadProvider.uploadAttachment(
                        it.key, it.value, "image/png",
                        object : ZendeskCallback<UploadResponse>() {
                            override fun onSuccess(result: UploadResponse?) {
                                result ?: return
                                if (!result.token.isNullOrBlank()) {
                                    tokenMap[result.token as String] = it.value.absolutePath
                                    uploadAttemptsCount += 1
                                    // With three attachments, the callback that raises the count
                                    // to 3 is the one that sends the request.
                                    if (uploadAttemptsCount == attachmentsMap.size) {
                                        request.attachments = tokenMap.keys.toList()
                                        sendZenDeskRequest(request)
                                    }
                                }
                            }

                            override fun onError(errorResponse: ErrorResponse?) {
                                uploadAttemptsCount += 1
                                if (uploadAttemptsCount == attachmentsMap.size) {
                                    // If every upload failed, the request is still sent, with its
                                    // attachments left unset.
                                    if (tokenMap.isNotEmpty()) {
                                        request.attachments = tokenMap.keys.toList()
                                    }
                                    sendZenDeskRequest(request)
                                }
                            }

                        })
                }
            }
        }
    }

    /**
     * A non-null created request maps to SUCCESS; a null result or an error callback maps to
     * ERROR_REQUEST.
     */
    private fun sendZenDeskRequest(request: CreateRequest) {
        ZendeskConfig.INSTANCE.provider().requestProvider()
            .createRequest(request, object : ZendeskCallback<CreateRequest>() {
                override fun onSuccess(result: CreateRequest?) {
                    if (result != null) {
                        _zenDeskRequestState.value = ZenDeskRequestState.SUCCESS
                    } else {
                        _zenDeskRequestState.value = ZenDeskRequestState.ERROR_REQUEST
                    }
                }

                override fun onError(error: ErrorResponse?) {
                    _zenDeskRequestState.value = ZenDeskRequestState.ERROR_REQUEST
                }
            })
    }
}
