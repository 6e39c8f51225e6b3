// Stand-in for the Zendesk Support SDK, not the real library: only the members this app calls; works locally, without network.
package zendesk.support

import android.os.Handler
import android.os.Looper
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import java.io.File
import java.util.UUID
import zendesk.core.Identity
import zendesk.core.Zendesk

class CreateRequest {
    var subject: String? = null
    var description: String? = null
    var tags: List<String?>? = null
    /** Upload tokens. */
    var attachments: List<String>? = null
}

class Request(val id: String, val request: CreateRequest, val requester: Identity?, val attachments: List<File>)

class UploadResponse(val token: String, val file: File, val contentType: String)

/** Callbacks are delivered on the main thread, as the callers update LiveData in them. */
private val mainHandler = Handler(Looper.getMainLooper())

class UploadProvider internal constructor() {
    internal val uploads = mutableMapOf<String, UploadResponse>()

    fun uploadAttachment(fileName: String, file: File, mimeType: String, callback: ZendeskCallback<UploadResponse>) {
        if (!file.canRead()) {
            mainHandler.post { callback.onError(ErrorResponse("Cannot read $fileName")) }
            return
        }
        // No bytes are read or sent; the real provider uploads the file, and the token comes from
        // the server.
        val upload = UploadResponse(UUID.randomUUID().toString(), file, mimeType)
        synchronized(uploads) { uploads[upload.token] = upload }
        mainHandler.post { callback.onSuccess(upload) }
    }
}

class RequestProvider internal constructor(private val zendesk: Zendesk, private val uploadProvider: UploadProvider) {
    val requests = mutableListOf<Request>()

    fun createRequest(request: CreateRequest, callback: ZendeskCallback<Request>) {
        val tokens = request.attachments.orEmpty()
        val files = synchronized(uploadProvider.uploads) { tokens.mapNotNull { uploadProvider.uploads[it]?.file } }
        if (files.size < tokens.size) {
            mainHandler.post { callback.onError(ErrorResponse("Unknown attachment token")) }
            return
        }
        // Kept only in this list; the real provider sends the request to the server.
        val created = Request(UUID.randomUUID().toString(), request, zendesk.identity, files)
        synchronized(requests) { requests.add(created) }
        mainHandler.post { callback.onSuccess(created) }
    }
}

class ProviderStore internal constructor(zendesk: Zendesk) {
    private val uploadProvider = UploadProvider()
    private val requestProvider = RequestProvider(zendesk, uploadProvider)

    fun uploadProvider() = uploadProvider

    fun requestProvider() = requestProvider
}

enum class Support {
    INSTANCE;

    private var providerStore: ProviderStore? = null

    fun init(zendesk: Zendesk) {
        if (providerStore == null) providerStore = ProviderStore(zendesk)
    }

    /** Null until init. */
    fun provider(): ProviderStore? = providerStore
}
