/*
 * Hands contact-us responses to ApiClient.parseResponse; non-success statuses become a Failure
 * holding the body text.
 */
package app.ui

import io.ktor.client.statement.HttpResponse

object ContactResponseParser : (HttpResponse) -> Result2<HttpResponse> {
    override fun invoke(response: HttpResponse): Result2<HttpResponse> {
        return ApiClient.parseResponse(response)
    }
}
