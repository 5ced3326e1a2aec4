/*
 * Manages a cached OAuth access token and two Ktor HTTP clients that run on OkHttp. refreshClient
 * posts a form with the configured grant, scope and client credentials to the token endpoint, and
 * tokenFlow stores the token it gets back through setToken. release() builds the main client. Its
 * bearer Auth plugin loads tokens through tokenFlow and, on refresh, clears the cache and fetches
 * again. The single token field is shared by tokenFlow, the Auth callbacks and the error
 * validator, which clears it on a 401.
 */
package app.ui

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.submitForm
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.gson.gson
import io.ktor.util.AttributeKey
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import okhttp3.logging.HttpLoggingInterceptor

object AuthManager : BaseService() {

    /**
     * Being lateinit, this throws if read before release() has run; each release() call replaces
     * it with a newly built client.
     */
    lateinit var client: HttpClient
        private set
    /**
     * Null means the next tokenFlow call goes to the server; non-null with an accessToken is
     * served without any request.
     */
    private var token: AccessToken? = null

    // Client used to request the access token; it sends no bearer token itself.
    val refreshClient: HttpClient by lazy { HttpClient(OkHttp) {
        engine {
            config {
                if (!config.loggingDisabled) {
                    addInterceptor(
                        HttpLoggingInterceptor().apply {
                            level = HttpLoggingInterceptor.Level.BODY
                        }
                    )
                }
                // The same configured number of seconds applies to connect, read and write.
                connectTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                readTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                writeTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
            }
        }
        install(ContentNegotiation) {
            gson()
        }
        // With this false, non-2xx token responses do not throw, so tokenFlow can check the status
        // itself and emit null.
        expectSuccess = false
        install(Logging) {
            level = LogLevel.INFO
        }
        defaultRequest {
            url(config.baseUrl)
            contentType(ContentType.Application.Json)
        }
    } }

    fun getToken(): AccessToken? = token

    /**
     * Creates the main client and stores it in client, replacing any earlier one.
     */
    override fun release() {
        client = HttpClient(OkHttp) {
            engine {
                config {
                    // The AppCheck interceptor is added only when its config exists and is
                    // enabled, and it is added before the logging interceptor.
                    config.appCheckConfig?.takeIf { it.enabled }?.let {
                        addInterceptor(AppCheckInterceptor(it, errorReporter))
                    }
                    if (!config.loggingDisabled) {
                        addInterceptor(
                            HttpLoggingInterceptor().apply {
                                level = HttpLoggingInterceptor.Level.BODY
                            }
                        )
                    }
                    connectTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                    readTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                    writeTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                }
            }
            install(ContentNegotiation) {
                gson()
            }
            // With this true, non-2xx responses throw, which routes them into the validator below.
            expectSuccess = true
            install(HttpCallValidator) {
                // Each failure goes to errorReporter when one is set and is then logged by kind;
                // only a 401 changes state.
                handleResponseExceptionWithRequest { throwable, request ->
                    errorReporter?.onError(throwable)

                    when (throwable) {
                        is ClientRequestException -> {
                            val status = throwable.response.status
                            if (status == HttpStatusCode.Unauthorized) {
                                // After this, the next loadTokens or tokenFlow call has to fetch a
                                // fresh token from the server.
                                clearToken()
                            } else if (status == HttpStatusCode.Forbidden) {
                                // Nothing to do for this status.
                            }
                            Logger.log("Client error: ${throwable.response.status} for request: ${request.url}")
                        }

                        is ServerResponseException -> Logger.log("Server error: ${throwable.response.status} for request: ${request.url}")

                        is RedirectResponseException -> Logger.log("Redirect: ${throwable.response.status} for request: ${request.url}")

                        else -> Logger.log("Unexpected error: ${throwable.message} for request: ${request.url}")
                    }
                }
            }
            install(Auth) {
                bearer {
                    loadTokens {
                        // Blocks the calling thread until tokenFlow finishes; tokenFlow moves its
                        // own work to Dispatchers.IO.
                        runBlocking {
                            val result = tokenFlow().firstOrNull()
                            // The result only decides whether a token exists; the bearer value is
                            // read from the token field, which tokenFlow has just set on a fetch.
                            if (result?.value != null) {
                                BearerTokens(token?.accessToken.toString(), "")
                            } else {
                                null
                            }
                        }
                    }
                    refreshTokens {
                        runBlocking {
                            // Clearing first makes tokenFlow skip the cache and request a new
                            // token; a failed fetch yields null and no new tokens.
                            clearToken()
                            tokenFlow().firstOrNull()?.value?.let {
                                BearerTokens(it.accessToken, "")
                            }
                        }
                    }
                    // Requests marked with markNoAuth are not sent with a bearer token up front.
                    sendWithoutRequest { request ->
                        request.attributes.getOrNull(AttributeKey<Boolean>("NoAuth")) != true
                    }
                }
            }
            defaultRequest {
                url(config.baseUrl)
                contentType(ContentType.Application.Json)
            }
        }
    }

    fun clearToken() {
        token = null
    }

    fun HttpRequestBuilder.markNoAuth() {
        attributes.put(AttributeKey("NoAuth"), true)
    }

    // Emits the cached token, or requests a new one from the server when none is cached.
    fun tokenFlow(): Flow<Result2.Success<AccessToken?>> = flow<Result2.Success<AccessToken?>> {
        // On a cache hit, exactly one value is emitted and no request is made.
        if (token?.accessToken != null) {
            emit(Result2.Success(token))
            return@flow
        }
        // The path below is resolved against the baseUrl set in refreshClient's defaultRequest.
        val result = withContext(Dispatchers.IO) {
            val client = refreshClient
            val response = client.submitForm(
                url = config.tokenPath ?: "/oauth2/access_token",
                formParameters = Parameters.build {
                    append("grant_type", config.grantType)
                    append("scope", config.scope)
                    append("client_id", config.clientId)
                    append("client_secret", config.clientSecret)
                }
            )
            // Any non-success status gives null, which is still emitted wrapped in Success, so
            // callers must check value.
            if (!response.status.isSuccess()) return@withContext null
            val newToken = response.body<AccessToken>()
            // Caching here makes later tokenFlow calls and loadTokens reuse this token until
            // clearToken runs.
            setToken(newToken)
            newToken
        }
        // Exactly one item is emitted on this path as well; exceptions from the request or from
        // parsing the body propagate to the collector.
        emit(Result2.Success(result))
    }.flowOn(Dispatchers.IO)

    fun setToken(token: AccessToken) {
        this.token = token
    }
}
