/*
 * Optional error code and text nested in VerificationResult; missing keys stay null.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ErrorInfo(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("description") val description: String? = null
)
