/*
 * Gson model that pairs a source name with its float score threshold.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ScoreThreshold(
    @SerializedName("source") val source: String,
    @SerializedName("threshold") val threshold: Float,
)
