package app.ui

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream must emit Result<HttpResponse>; any other value fails the cast in emit.
 */
internal class TimedEmitter<T>(
    private val downstream: LiveDataScope<RequestStatus>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        convertAndEmit(value as Result<HttpResponse>)
    }

    private suspend fun convertAndEmit(response: Result<HttpResponse>) {
        if (response is Result.Success) {
            downstream.emit(RequestStatus.Success)
        }
        // Failures carry no HTTP code, so their status has a null code. Other Result kinds emit
        // nothing.
        when (response) {
            is Result.ApiError -> {
                downstream.emit(RequestStatus.Error(response.code, response.message))
            }

            is Result.Failure -> {
                downstream.emit(RequestStatus.Error(null, response.message))
            }

            else -> {}
        }
    }
}
