/*
 * Screen states a view observes; only Error carries data, the throwable behind it.
 */
package app.ui

sealed class UiState {
    data object Initial : UiState()
    data object Loading : UiState()
    data object Success : UiState()
    data object Empty : UiState()
    data object Unavailable : UiState()
    data class Error(val exception: Throwable) : UiState()
}
