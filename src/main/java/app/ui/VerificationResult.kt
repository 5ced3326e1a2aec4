/*
 * Gson response in which every field is optional: a score and its percentage, an ErrorInfo, a
 * result string and a list of ScoreThreshold entries.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class VerificationResult(
    @SerializedName("score") val score: Float? = null,
    @SerializedName("score_percent") val scorePercent: Float? = null,
    @SerializedName("error") val error: ErrorInfo? = null,
    @SerializedName("result") val result: String? = null,
    @SerializedName("sourceThresholds") val sourceThresholds: List<ScoreThreshold>? = null
)
