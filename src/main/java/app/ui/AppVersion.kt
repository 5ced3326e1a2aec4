package app.ui

import com.google.gson.annotations.SerializedName

/** One accepted agreement (its type and version) and when it was agreed to, as submitted. */
data class AppVersion(
    @SerializedName("type") val type: String,
    @SerializedName("version") val version: String,
    @SerializedName("isAccepted") val isAccepted: Boolean,
    @SerializedName("agreedOn") val agreedOn: String?,
)
