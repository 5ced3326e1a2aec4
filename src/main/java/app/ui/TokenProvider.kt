package app.ui

/**
 * Supplies the token for a request; null when none can be had.
 */
interface TokenProvider {
    suspend fun fetchToken(forceRefresh: Boolean): String?
}
