package app.ui

/**
 * A failed location lookup: no position, no geocoding result, or the geocoding call failed.
 */
class ApiException2(message: String?, cause: Throwable? = null) : Exception(message, cause)
