package app.ui

/** App Check tokens for the API calls, from AppCheckManager. */
class DefaultTokenProvider : TokenProvider {
    override suspend fun fetchToken(forceRefresh: Boolean): String? = AppCheckManager.fetchToken(forceRefresh)
}
