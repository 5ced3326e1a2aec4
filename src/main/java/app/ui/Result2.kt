/*
 * Outcome of a service call: a value, a plain failure, or an API error with a code.
 */
package app.ui

sealed class Result2<out T> {
    data class Success<T>(val value: T) : Result2<T>()
    data class Failure(val message: String? = null) : Result2<Nothing>()
    data class ApiError(val code: Int? = null, val message: String? = null) : Result2<Nothing>()
}
