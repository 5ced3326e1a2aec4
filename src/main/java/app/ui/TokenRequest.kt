/*
 * Holds the settings the API clients are built from: the backend address, the app and OS identity,
 * logging, the timeout and the token grant. clientId and clientSecret default to appName and
 * apiKey, so a caller passes them only when the token request needs other credentials.
 */
package app.ui

/** Settings of the API clients: the backend, the app's identity and the token request. */
data class TokenRequest(
    val baseUrl: String,
    val apiKey: String,
    val appName: String,
    val appVersion: String,
    val os: String,
    val osVersion: String,
    val enableLog: Boolean = false,
    val logger: ErrorReporter? = null,
    val appCheckConfig: AppCheckConfig? = null,
    val userId: String? = null,
    val deviceId: String? = null,
    val sessionToken: String? = null,
    val timeoutSeconds: Long = 30,
    val tokenPath: String? = null,
    val grantType: String = "client_credentials",
    val scope: String = "",
    val clientId: String = appName,
    val clientSecret: String = apiKey
) {
    /**
     * This is the inverse of enableLog, so it is true unless logging is switched on.
     */
    val loggingDisabled: Boolean
        get() = !enableLog
}
