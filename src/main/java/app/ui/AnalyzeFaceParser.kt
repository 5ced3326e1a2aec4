/*
 * Passes face-analysis JSON to ApiClient.parseResponse, which wraps it as Result2.Success.
 */
package app.ui

import com.google.gson.JsonObject

object AnalyzeFaceParser : (JsonObject) -> Result2<JsonObject> {
    override fun invoke(obj: JsonObject): Result2<JsonObject> {
        return ApiClient.parseResponse(obj)
    }
}
