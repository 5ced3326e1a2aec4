/*
 * Relays every upstream value unchanged to a Result2<HttpResponse> collector; emit casts first, so
 * a non-Result2 value throws ClassCastException.
 */
package app.ui

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PlainForwarder<T>(
    private val downstream: FlowCollector<Result2<HttpResponse>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        forward(value as Result2<HttpResponse>)
    }

    private suspend fun forward(response: Result2<HttpResponse>) {
        downstream.emit(response)
    }
}
