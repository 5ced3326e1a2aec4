/*
 * Adapts a Result2<HttpResponse> flow into LiveData Result values: a success becomes
 * Result.Initial, and API errors and failures become Result.Failure.
 */
package app.ui

import androidx.lifecycle.LiveDataScope
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream must emit Result2<HttpResponse>; any other value fails the cast in emit.
 */
internal class TimedEmitter<T>(
    private val downstream: LiveDataScope<Result>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        convertAndEmit(value as Result2<HttpResponse>)
    }

    private suspend fun convertAndEmit(response: Result2<HttpResponse>) {
        if (response is Result2.Success) {
            downstream.emit(Result.Initial)
        }
        // Success is not matched here, so it emits only the Initial above, and other Result2 kinds
        // emit nothing.
        when (response) {
            is Result2.ApiError -> {
                downstream.emit(Result.Failure(response.code, response.message))
            }

            is Result2.Failure -> {
                // Failure carries no status code, so the code slot is null, unlike ApiError.
                downstream.emit(Result.Failure(null, response.message))
            }

            else -> {}
        }
    }
}
