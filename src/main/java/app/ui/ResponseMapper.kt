/*
 * Maps Result2<HttpResponse> items to UiState for the UI. emit casts each item, and mapResponse
 * emits Success for a success result. It sorts API errors and failures by status code, and by
 * timeout markers from RequestRepository matched case-insensitively in the message.
 */
package app.ui

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ResponseMapper<T>(
    private val downstream: FlowCollector<UiState>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        mapResponse(value as Result2<HttpResponse>)
    }

    private suspend fun mapResponse(response: Result2<HttpResponse>) {
        if (response is Result2.Success) {
            downstream.emit(
                UiState.Success,
            )
        }
        // Success was already emitted above and falls to the empty else here, so each item yields
        // at most one UiState; other Result2 kinds yield none.
        when (response) {
            is Result2.ApiError -> {
                val code = response.code
                val message = response.message.orEmpty()
                // Checked in order: 403, 404, 500..599, then timeout markers; a null code skips
                // the status checks. Example: code 400 with "Read timed out" gives Unavailable,
                // while code 400 with "Bad input" gives Error.
                when {
                    code == 403 -> {
                        downstream.emit(UiState.Empty)
                    }

                    code == 404 -> {
                        downstream.emit(UiState.Loading)
                    }

                    code != null && code in 500..599 -> {
                        downstream.emit(UiState.Unavailable)
                    }

                    RequestRepository
                        .getTimeoutMarkers()
                        .any { marker ->
                            message.contains(marker, ignoreCase = true)
                        } -> {
                        downstream.emit(UiState.Unavailable)
                    }

                    else -> {
                        downstream.emit(UiState.Error(Throwable(response.message)))
                    }
                }
            }

            is Result2.Failure -> {
                val message = response.message.orEmpty()
                when {
                    RequestRepository
                        .getTimeoutMarkers()
                        .any { marker ->
                            message.contains(marker, ignoreCase = true)
                        } -> {
                        downstream.emit(UiState.Unavailable)
                    }

                    else -> {
                        downstream.emit(UiState.Error(Throwable(response.message)))
                    }
                }
            }

            else -> {}
        }
    }
}
