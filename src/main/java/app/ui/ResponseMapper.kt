package app.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ResponseMapper<T>(
    private val downstream: FlowCollector<UiState>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        mapResponse(value as Result<HttpResponse>)
    }

    /**
     * A Success emits once and then matches no branch below. Result kinds other than Success,
     * ApiError and Failure emit nothing.
     */
    private suspend fun mapResponse(response: Result<HttpResponse>) {
        if (response is Result.Success) {
            downstream.emit(
                UiState.Success,
            )
        }
        when (response) {
            is Result.ApiError -> {
                val code = response.code
                val message = response.message.orEmpty()
                // Code checks run before the message check, so a 403 whose message says "timeout"
                // still maps to Empty.
                when {
                    code == 403 -> {
                        downstream.emit(UiState.Empty)
                    }

                    code == 404 -> {
                        downstream.emit(UiState.Loading)
                    }

                    // For example, 503 maps to Unavailable. A null code skips every code branch.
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
                        downstream.emit(UiState.Failure(Throwable(response.message)))
                    }
                }
            }

            is Result.Failure -> {
                // A null message becomes empty, so no marker matches and the result falls through
                // to Failure.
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
                        downstream.emit(UiState.Failure(Throwable(response.message)))
                    }
                }
            }

            else -> {}
        }
    }
}
