/*
 * Wraps AiaClient calls for callers: each builder collects an AiaClient flow through one of this
 * package's collectors, which relay Result2 items or map them to UiState or Result. reportEvent
 * only writes to SubmissionStore. The flows are cold, so every collection makes a fresh call.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object RequestRepository {
    // Error messages containing any of these markers are treated like a server outage.
    private val timeoutMarkers: List<String> = listOf(
        "timeout",
        "timed out",
    )

    fun streamRequest(query: String): Flow<Result2<HttpResponse>> =
        flow {
            AiaClient.lookupVln(VlnWrapper(query)).collect(RequestForwarder(this))
        }

    fun streamPlain(query: String): Flow<Result2<HttpResponse>> =
        flow {
            AiaClient.deleteVln(query).collect(PlainForwarder(this))
        }

    fun reportEvent(query: String) {
        SubmissionStore.putSecureValue(EventType.VLN, query)
    }

    /**
     * The liveData block starts collecting once the LiveData has an active observer, and
     * TimedEmitter turns each item into a Result.
     */
    internal fun fetchTimed(config: SubmissionRequest): LiveData<Result> =
        liveData {
            AiaClient
                .sendRequest(config)
                .collect(TimedEmitter(this))
        }

    fun fetchWithHeaders(request: ContentItem, options: FetchOptions): Flow<UiState> =
        flow {
            // The headline becomes the document number, and a null videoUrl or body becomes an
            // empty string rather than null.
            val document = DocumentInfo(
                documentNumber = request.headline,
                issuingState = request.videoUrl.orEmpty(),
                birthDate = request.body.orEmpty(),
            )
            val response = AiaClient.submitRequest(options, document)

            response.collect(ResponseMapper(this))
        }

    fun getTimeoutMarkers(): List<String> = timeoutMarkers
}
