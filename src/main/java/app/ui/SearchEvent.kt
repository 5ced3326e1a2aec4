/*
 * Outcomes a document match emits: passed, mismatched with optional error details, or unavailable.
 */
package app.ui

sealed class SearchEvent {
    data class Mismatched(
        val errorCode: Int?,
        val errorMessage: String?
    ) : SearchEvent()
    data object Passed : SearchEvent()
    data object Unavailable : SearchEvent()
}
