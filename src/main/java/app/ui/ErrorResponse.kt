/*
 * Gson model for an error body's code and message, read by mapError.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?
)
