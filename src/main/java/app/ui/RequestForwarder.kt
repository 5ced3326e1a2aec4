package app.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each Result on unchanged; a value that is not a Result fails the cast.
 */
internal class RequestForwarder<T>(
    private val downstream: FlowCollector<Result<HttpResponse>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        forward(value as Result<HttpResponse>)
    }

    private suspend fun forward(response: Result<HttpResponse>) {
        downstream.emit(response)
    }
}
