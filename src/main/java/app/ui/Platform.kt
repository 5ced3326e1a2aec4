package app.ui

import com.google.gson.annotations.SerializedName

/** The device platform sent in DeviceInfo. */
enum class Platform {
    @SerializedName("android")
    ANDROID
}
