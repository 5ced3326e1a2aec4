/*
 * Settings read by AppCheckInterceptor: on/off switch, token source, header name, failure
 * callback, the status code that triggers it, and path suffixes.
 */
package app.ui

import io.ktor.http.HttpStatusCode

data class AppCheckConfig(
    val enabled: Boolean,
    val tokenProvider:TokenProvider,
    val headerName: String = "X-Firebase-AppCheck",
    val onFailure:(() -> Unit)? = null,
    val triggerStatusCode: Int = HttpStatusCode.Forbidden.value,
    val paths: Set<String> = setOf(
        "/biometrics/faces/analyze",
        "/biometrics/compare",
    ),
)
