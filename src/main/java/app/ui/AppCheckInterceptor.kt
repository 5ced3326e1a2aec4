/*
 * Adds an App Check token header to OkHttp requests when the config is enabled and the encoded
 * path ends with a configured suffix. The token comes from the provider inside runBlocking, which
 * blocks the calling thread. A cached token is tried first, then a forced refresh. A response with
 * the trigger status code calls onFailure at most once per instance.
 */
package app.ui

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor

class AppCheckInterceptor(
    private val config: AppCheckConfig,
    private val errorListener: ErrorListener?,
) : Interceptor {

    /**
     * compareAndSet lets only one request win, even when requests run concurrently, and it is
     * never reset.
     */
    private val fired = AtomicBoolean(false)

    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        if (!config.enabled) return chain.proceed(request)
        // A suffix match, so "/v1/biometrics/compare" qualifies but "/biometrics/compare/x" does
        // not.
        if (config.paths.none { request.url.encodedPath.endsWith(it) }) return chain.proceed(request)

        // Fall back to a forced refresh when no cached token is available.
        val token =
            fetchToken(forceRefresh = false)
                ?: fetchToken(forceRefresh = true)

        // If both fetches give null or blank, the request is sent unchanged.
        val updated =
            if (token.isNullOrBlank()) request
            else request.newBuilder().header(config.headerName, token).build()

        val response = chain.proceed(updated)
        if (response.code == config.triggerStatusCode && fired.compareAndSet(false, true)) {
            config.onFailure?.invoke()
        }
        return response
    }
    
    /**
     * Exceptions go to errorListener and become null, so the caller can retry or go on without a
     * token.
     */
    private fun fetchToken(forceRefresh: Boolean): String? =
        runBlocking(context = EmptyCoroutineContext) {
            try {
                config.tokenProvider.fetchToken(forceRefresh)
            } catch (e: Exception) {
                errorListener?.onError(e)
                null
            }
        }
}
