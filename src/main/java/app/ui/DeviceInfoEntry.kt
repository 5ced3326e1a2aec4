package app.ui

import com.google.gson.annotations.SerializedName

/** One fact about the device (MAKE, MODEL, OS, ...) in a submission. */
data class DeviceInfoEntry(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?
)
