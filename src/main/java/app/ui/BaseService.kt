/*
 * Wraps service calls in Result2 values so callers get a success, an API error or a failure
 * instead of exceptions. Subclasses run work through callSafely, which moves it to the IO
 * dispatcher and passes the result to a handler. Any thrown error is reported to errorReporter and
 * then mapped into a Result2. serverTime follows this path with a user-prefixed path, so config
 * must be assigned before it runs.
 */
package app.ui

import com.google.gson.Gson
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

abstract class BaseService {
    var errorReporter: ErrorListener? = null
    open lateinit var config: TokenRequest
    abstract fun release()

    /**
     * Only HttpResponse and AccessToken are inspected, and any other value passes through as
     * Success. A 404 response becomes ApiError(404, "Record not found"), and any other non-200
     * status becomes a Failure carrying the response text.
     */
    fun <T> sharedResponseHandler(input: T): Result2<T> = try {
        when (input) {
            is HttpResponse -> try {
                when (input.status) {
                    HttpStatusCode.OK -> Result2.Success(input)
                    HttpStatusCode.NotFound -> Result2.ApiError(
                        HttpStatusCode.NotFound.value,
                        "Record not found"
                    )
                    else -> Result2.Failure("Failed to parse response: $input")
                }
            } catch (e: Exception) {
                Result2.Failure("Failed to parse response: ${e.message}")
            }
            is AccessToken -> {
                try {
                   // An empty token yields a Failure with no message.
                   if(input.accessToken.isEmpty()) Result2.Failure() else Result2.Success(input)
                } catch (e: Exception) {
                    Result2.Failure("Failed to parse response: ${e.message}")
                }
            }
            else -> try {
                Result2.Success(input)
            } catch (e: Exception) {
                Result2.Failure("Failed to parse response: ${e.message}")
            }
        }
    } catch (e: Exception) {
        Result2.Failure("Failed to parse response: ${e.message}")
    }

    open suspend fun <T> callSafely(
        operation: suspend () -> T,
        handler: ((T) -> Result2<T>)? = null
    ): Result2<T> = withContext(Dispatchers.IO) {
        try {
            (handler ?: { sharedResponseHandler(it) })(operation())
        } catch (e: Throwable) {
            // The reporter is called before mapping, so it sees the raw throwable.
            errorReporter?.onError(e)
            val err = mapError(e)
            val code = (e as? ApiException)?.response?.status?.value
            val message = err?.message
            // IOException becomes Failure; every other error becomes ApiError, with a status code
            // only for ApiException.
            if (e is IOException) Result2.Failure(message) else Result2.ApiError(code, message)
        }
    }

    // Reads the error body of a failed response; falls back to the HTTP status code when it can't be parsed.
    suspend fun mapError(e: Throwable): ErrorResponse? = if (e is ApiException) {
        try {
            val str = e.response.bodyAsText(Charsets.UTF8)
            Gson().fromJson(str, ErrorResponse::class.java)
        } catch (_: Exception) {
            ErrorResponse(e.response.status.value.toString(), e.message)
        }
    } else {
        // Non-API errors carry no code, only the throwable's message.
        ErrorResponse(null, e.message)
    }

    /**
     * Prepends config.userId when it is set, so userId "42" turns "/server-time" into
     * "42/server-time"; reading config before it is assigned throws.
     */
    private fun String.prefixPath(): String = config.userId?.let { it + this } ?: this

    companion object {
        suspend fun <T> executeWithHandler(
            service: BaseService,
            action: suspend () -> T
        ): Result2<T> {
            return service.callSafely(action, service::sharedResponseHandler)
        }
    }

    /**
     * Cold flow: the request runs on each collection and emits exactly one result.
     */
    fun serverTime(): Flow<Result2<HttpResponse>> = flow {
        emit(executeWithHandler(this@BaseService) {
            AuthManager.client.get("/server-time".prefixPath()) {
                with(AuthManager) { markNoAuth() }
            }
        })
    }
}
