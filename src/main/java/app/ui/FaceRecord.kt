package app.ui

import com.google.gson.annotations.SerializedName

/** One live face of a submission: its label (LIVE_FACE, FAILED_LIVE_FACE1, ...), image and capture metrics. */
data class FaceRecord(
    @SerializedName("type") val type: String,
    @SerializedName("kind") val kind: String,
    @SerializedName("image") val tag: String?,
    @SerializedName("workflow") val details: String?,
    @SerializedName("capturedOn") val timestamp: String?,
    @SerializedName("metrics") val note: JsonHolder,
)
