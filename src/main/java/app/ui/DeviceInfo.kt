/*
 * Gson payload pairing a Platform value with a device id string.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("platform") val platform: Platform,
    @SerializedName("deviceId") val deviceId: String
)
