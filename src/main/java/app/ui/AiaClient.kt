/*
 * Gives the app's screens access to a set of /aia endpoints. Three calls are forwarded to
 * ApiClient, and four post through the bearer-token client that AuthManager holds, each wrapped in
 * AuthManager.callSafely and returned as a Flow. release pushes this service's config into
 * AuthManager and ApiClient, so it has to run before those flows are collected. parseResponse
 * turns an HttpResponse with a non-success status into a failure carrying its body, and the two
 * mapper objects route the VLN responses through it.
 */
package app.ui

import com.google.gson.JsonObject
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

object AiaClient : BaseService() {
    /**
     * The client with the bearer token: AuthManager.client, which the start builds when it sets
     * ApiClient.config (refreshClient, the token client, sends no token).
     */
    private val httpClient: HttpClient
        get() = AuthManager.client

    /**
     * Order matters here: AuthManager.release runs only after the config and error reporter are
     * set, so the client it builds sees both.
     */
    override fun release() {
        // AuthManager gets the config, takes the credentials as its error reporter if any, and is
        // released, which builds a new client.
        AuthManager.config = config
        config.logger?.let { credential ->
            AuthManager.errorReporter = credential
        }
        AuthManager.release()
        // ApiClient takes the same config.
        ApiClient.config = config
    }

    /**
     * Only calls made through this object's callSafely get parseResponse as the default handler.
     * The flows below call AuthManager.callSafely directly, so this default does not reach them.
     */
    override suspend fun <T> callSafely(operation: suspend () -> T, handler: ((T) -> Result2<T>)?): Result2<T> {
        return super.callSafely(operation, handler ?: this::parseResponse)
    }

    // HTTP responses with a non-success status become failures carrying the response body.
    fun <T> parseResponse(response: T): Result2<T> {
        // The outer try catches anything thrown while matching types. Both catch blocks report the
        // message to errorReporter, if one is set, and return a Failure prefixed with "Failed to
        // parse response: ".
        return try {
            // Known payload types, and any type not listed, pass through unchanged as Success.
            // Only HttpResponse is inspected.
            when (response) {
                is AccessToken, is JsonObject, is MatchResult -> Result2.Success(response)
                is VerificationResult -> Result2.Success(response)
                is HttpResponse -> {
                    try {
                        // isSuccess covers the 2xx range. A 204 becomes Success, while a 404 whose
                        // body reads "not found" becomes Failure("not found").
                        if (response.status.isSuccess()) {
                            Result2.Success(response)
                        } else {
                            // runBlocking lets this non-suspend function read the body, and it
                            // blocks the calling thread until the text arrives.
                            val responseBody = runBlocking {
                                response.bodyAsText(Charsets.UTF8)
                            }
                            Result2.Failure(responseBody.toString())
                        }
                    } catch (e: Exception) {
                        errorReporter?.onError(Throwable(e.message))
                        Result2.Failure("Failed to parse response: ${e.message}")
                    }
                }
                else -> Result2.Success(response)
            }
        } catch (e: Exception) {
            errorReporter?.onError(Throwable(e.message))
            Result2.Failure("Failed to parse response: ${e.message}")
        }
    }

    /**
     * Delegates to ApiClient, so the result type is whatever ApiClient.analyzeFace returns.
     */
    fun fetchJson(mobileNumber: String) = ApiClient.analyzeFace(mobileNumber)

    fun deleteVln(vlnNumber: String): Flow<Result2<HttpResponse>> {
        // The request runs each time the flow is collected, and each collection emits exactly one
        // result.
        return flow {
            // The operation reads httpClient, so ApiClient.config must be set before collection. The
            // whole HttpResponse is returned so the mapper can judge its status.
            emit(
                AuthManager.callSafely(
                    operation = {
                        val client = httpClient
                        val vlnWrapper = VlnWrapper(vlnNumber)

                        val baseUrl = "/aia/delete-vln"
                        client.post(baseUrl) {
                            setBody(vlnWrapper)
                        }.body<HttpResponse>()
                    },
                    handler = ResponseMapper
                )
            )
        }
    }

    /**
     * Forwards unchanged to ApiClient; no handler from this object is applied.
     */
    fun sendRequest(request: SubmissionRequest) = ApiClient.sendContactUs(request)

    fun submitRequest(authHeaders: FetchOptions, body: DocumentInfo) = ApiClient.manageExemption(authHeaders, body)


    /**
     * No handler is passed, so parseResponse is not applied to the decoded MatchResult here. Its
     * treatment depends on AuthManager.callSafely.
     */
    fun matchBiographic(data: PassportInfo): Flow<Result2<MatchResult>> {
        return flow {
            emit(
                AuthManager.callSafely(
                    operation = {
                        val client = httpClient
                        val baseUrl = "/aia/match-biographic"
                        client.post(baseUrl) {
                            setBody(data)
                        }.body<MatchResult>()
                    }
                )
            )
        }
    }


    /**
     * Has the same shape as deleteVln: it posts the caller's VlnWrapper to /aia/vln and maps the
     * response with VlnResponseMapper.
     */
    fun lookupVln(params: VlnWrapper): Flow<Result2<HttpResponse>> {
        return flow {
            emit(
                AuthManager.callSafely(
                    operation = {
                        val client = httpClient
                        val baseUrl = "/aia/vln"
                        client.post(baseUrl) {
                            setBody(params)
                        }.body<HttpResponse>()
                    },
                    handler = VlnResponseMapper
                )
            )
        }
    }

    fun submitBiometrics(headerValue: String, requestBody: String): Flow<Result2<HttpResponse>> {
        return flow {
            emit(
                AuthManager.callSafely(
                    operation = {
                        val client = httpClient
                        val baseUrl = "/aia/submit-biometrics"
                        client.post(baseUrl) {
                            // The caller's value travels in the X-uid header and the raw string is
                            // sent as the body. No handler is passed, so parseResponse is not
                            // applied to the response here.
                            header("X-uid", headerValue)
                            setBody(requestBody)
                        }.body<HttpResponse>()
                    }
                )
            )
        }
    }

    /**
     * Typed as a Function1 so it can be passed as a handler. It forwards to parseResponse, turning
     * a non-success status into a Failure holding the body text.
     */
    private object ResponseMapper : Function1<HttpResponse, Result2<HttpResponse>> {
        override fun invoke(response: HttpResponse): Result2<HttpResponse> {
            return AiaClient.parseResponse(response)
        }
    }

    /**
     * Does the same forwarding as ResponseMapper and is used by lookupVln.
     */
    private object VlnResponseMapper : Function1<HttpResponse, Result2<HttpResponse>> {
        override fun invoke(response: HttpResponse): Result2<HttpResponse> {
            return AiaClient.parseResponse(response)
        }
    }
}
