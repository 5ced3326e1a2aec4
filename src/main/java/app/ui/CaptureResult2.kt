/*
 * Capture outcome read from JSON by Gson, with each key matching its property name. Only image is
 * declared non-null, so any other field may be null when its key is absent; score is text, while
 * scoreFrr is a Double.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class CaptureResult2(
        @SerializedName("image")
        val image: String,
        @SerializedName("score")
        val score: String?,
        @SerializedName("scoreFrr")
        val scoreFrr: Double?,
        @SerializedName("isCompliant")
        val isCompliant: Boolean?,
        @SerializedName("faceMetrics")
        val faceMetrics: String?,
        @SerializedName("workflow")
        val workflow: String?,
        @SerializedName("decision")
        val decision: String?,
        @SerializedName("serverPackage")
        val serverPackage: String?
)
