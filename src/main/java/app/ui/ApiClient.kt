/*
 * Sends face-analysis, contact-us and exemption requests through a single HttpClient that is taken
 * from AuthManager after AuthManager is given this service's config and logger. Either assigning
 * config or calling release must happen first, because every request reads the lateinit client.
 * Each request method returns a cold Flow that, when collected, emits one Result2 from
 * AuthManager. parse turns raw results into Success or Failure, and the URL helpers put a config
 * value in front of each path.
 */
package app.ui

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

object ApiClient : BaseService() {

    /**
     * Assigned at most once: the setter and release skip setup after initialization, so later
     * config changes never replace this client.
     */
    lateinit var client: HttpClient
        private set

    override var config: TokenRequest
        get() = super.config
        set(value) {
            super.config = value
            // On the first assignment only, the new config and its logger are handed to
            // AuthManager before its client is copied.
            if (!::client.isInitialized) {
                AuthManager.config = value
                value.logger?.let { reporter: ErrorReporter ->
                    AuthManager.errorReporter = reporter
                }
                // AuthManager.release() runs before its client is read, so the client reflects
                // the config and reporter set just above.
                AuthManager.release()
                client = AuthManager.client
            }
        }

    /**
     * Performs the same one-time setup as the config setter, using whatever config is already
     * stored.
     */
    override fun release() {
        if (!::client.isInitialized) {
            val current = super.config
            AuthManager.config = current
            current.logger?.let { reporter: ErrorReporter ->
                AuthManager.errorReporter = reporter
            }
            AuthManager.release()
            client = AuthManager.client
        }
    }

    fun <T> parseResponse(input: T): Result2<T> {
        return parse(input)
    }

    /**
     * Checks run in order: VerificationResult or JsonObject, then HttpResponse, and any other
     * value passes through as Success. Only a non-2xx HttpResponse becomes a Failure holding its
     * body; for example, a 404 with body "not found" gives Failure("not found").
     */
    private fun <T> parse(input: T): Result2<T> {
        return try {
            if (input is VerificationResult || input is JsonObject) {
                Result2.Success(input)
            } else if (input is HttpResponse) {
                try {
                    if (input.status.isSuccess()) {
                        Result2.Success(input)
                    } else {
                        // Error responses carry their message in the body
                        val body = runBlocking(EmptyCoroutineContext) {
                            input.bodyAsText()
                        }
                        Result2.Failure("$body")
                    }
                } catch (e: Exception) {
                    // Read errors are reported and returned as a Failure, not thrown.
                    errorReporter?.onError(Throwable(e.message))
                    Result2.Failure("Failed to parse response: ${e.message}")
                }
            } else {
                Result2.Success(input)
            }
        } catch (e: Exception) {
            errorReporter?.onError(Throwable(e.message))
            Result2.Failure("Failed to parse response: ${e.message}")
        }
    }

    fun analyzeFace(base64Image: String): Flow<Result2<JsonObject>?> {
        return flow {
            emit(
                AuthManager.callSafely(
                    operation = suspend {
                        // The body is read as text and parsed; a body that is not a JSON object
                        // makes asJsonObject throw inside the operation.
                        val response: String = client.post(prependPath(("/biometrics/faces/analyze"))) {
                            setBody(base64Image)
                        }.body()
                        val jsonObject = JsonParser.parseString(response).asJsonObject
                        jsonObject
                    }, handler = AnalyzeFaceParser
                )
            )
        }
    }


    fun sendContactUs(contact: SubmissionRequest): Flow<Result2<HttpResponse>?> {
        return flow {
            emit(
                AuthManager.callSafely(
                    operation = suspend {
                        val response: HttpResponse = client.post(prependBaseUrl("/contact-us")) {
                            setBody(contact)
                        }.body()
                        response
                    }, handler = ContactResponseParser
                )
            )
        }
    }

    fun manageExemption(
        action: FetchOptions,
        body: DocumentInfo
    ): Flow<Result2<HttpResponse>?> {
        return flow {
            // Maps each action to its endpoint; FIND and ADD are sent with POST, and DELETE with
            // HTTP DELETE.
            val path = when (action) {
                FetchOptions.FIND -> "/exemption/find"
                FetchOptions.ADD -> "/exemption/add"
                FetchOptions.DELETE -> "/exemption/delete"
            }

            emit(
                executeWithHandler(
                    AuthManager,
                    action = suspend {
                        val response: HttpResponse = when (action) {
                            FetchOptions.FIND -> {
                                client.post(prependPath(path)) {
                                    setBody(body)
                                }
                            }

                            FetchOptions.ADD -> {
                                client.post(prependPath(path)) {
                                    setBody(body)
                                }
                            }

                            FetchOptions.DELETE -> {
                                client.delete(prependPath(path)) {
                                    setBody(body)
                                }
                            }

                        }
                        // The body is requested as an HttpResponse and passed on to
                        // executeWithHandler.
                        response.body<HttpResponse>()
                    }
                )
            )
        }
    }

    /**
     * Puts config.deviceId in front of the path; for example, "abc" and "/contact-us" give
     * "abc/contact-us". A null value leaves the path unchanged.
     */
    private fun prependBaseUrl(path: String): String {
        return config.deviceId?.let {
            "$it$path"
        } ?: path
    }

    /**
     * Uses config.sessionToken as the prefix for the face-analysis and exemption endpoints; a null
     * token leaves the path unchanged.
     */
    private fun prependPath(path: String): String {
        return config.sessionToken?.let {
            "$it$path"
        } ?: path
    }
}
