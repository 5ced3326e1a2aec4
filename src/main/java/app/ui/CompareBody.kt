package app.ui

import com.google.gson.annotations.SerializedName

/**
 * A comparison request together with its result, kept as the rating entry's status text.
 */
data class CompareBody(
    @SerializedName("request") val request: VerificationRequest,
    @SerializedName("response") val response: VerificationResult
)
