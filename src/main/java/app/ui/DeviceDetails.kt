/*
 * Gson model of a device's make, model, OS and Firebase id, all non-null strings.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class DeviceDetails(
    @SerializedName("make") val make: String,
    @SerializedName("model") val model: String,
    @SerializedName("os") val os: String,
    @SerializedName("firebaseId") val firebaseId: String
)
