/*
 * Gathers files to attach to a support request, uploads them through the Zendesk Support SDK, then
 * creates the request and publishes the outcome through zenDeskRequestState. Attachments are added
 * or removed by file name before submitRequest runs on an IO coroutine. With no files the request
 * is created at once. Otherwise each upload callback, success or failure, bumps a shared counter,
 * and the callback that brings it to the number of files attaches the collected tokens and creates
 * the request.
 */
package com.dravera.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.Support
import zendesk.support.UploadResponse

class FeedbackViewModel : ViewModel() {

    /**
     * Finished uploads in the current submission, successes and failures alike; reset to zero at
     * each submit.
     */
    private var uploadAttemptsCount: Int = 0

    /**
     * Maps each upload token to its local file path; only the tokens are put on the request.
     */
    private val tokenMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Keyed by file name, which is also the name given to each upload; adding an existing name
     * replaces its file.
     */
    private val attachmentsMap: MutableMap<String, File> = mutableMapOf()

    private val _zenDeskRequestState: MutableLiveData<ZenDeskRequestState> = MutableLiveData()
    val zenDeskRequestState: LiveData<ZenDeskRequestState>
        get() = _zenDeskRequestState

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
                // If the SDK gives no provider or upload provider, nothing is uploaded or sent and
                // no state is posted.
                Support.INSTANCE.provider()?.uploadProvider()?.let { provider ->
                    uploadAttemptsCount = 0
                    tokenMap.clear()
                    for ((key, value) in attachmentsMap) {
                        provider.uploadAttachment(
                            key,
                            value,
                            "image/png",
                            object :
                                ZendeskCallback<UploadResponse>() {
                                override fun onSuccess(uploadResponse: UploadResponse?) {
                                    // A missing or blank token still counts as a finished attempt
                                    // below but adds no attachment.
                                    uploadResponse?.token?.let { token ->
                                        if (token.isNotBlank()) {
                                            tokenMap[token] = value.absolutePath
                                        }
                                    }
                                    uploadAttemptsCount++
                                    // The request goes out once every attachment upload has finished
                                    if (uploadAttemptsCount == attachmentsMap.size) {
                                        request.attachments = tokenMap.keys.toList()
                                        sendZenDeskRequest(request)
                                    }
                                }

                                override fun onError(errorResponse: ErrorResponse?) {
                                    // Failures count too, so with three files and one failed
                                    // upload the request is still sent, carrying two tokens.
                                    uploadAttemptsCount++
                                    if (uploadAttemptsCount == attachmentsMap.size) {
                                        // With no tokens at all, the request keeps whatever
                                        // attachments it already had.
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
    }

    private fun sendZenDeskRequest(request: CreateRequest) {
        Support.INSTANCE.provider()?.requestProvider()?.createRequest(
            request,
            object :
                ZendeskCallback<Request>() {
                override fun onSuccess(request: Request?) {
                    // A null Request is reported as ERROR_REQUEST, the same state as a failed
                    // call.
                    if (request != null) {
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
