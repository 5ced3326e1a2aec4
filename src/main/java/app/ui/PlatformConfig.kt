package app.ui

import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** Remote Config APP_VERSION: the Android versions the server accepts and recommends. */
data class PlatformConfig(
    @SerializedName("android") val platform: Platform
) {
    data class Platform(
        @SerializedName("minOsVersion") val minOsVersion: String,
        @SerializedName("forceUpdateVersion") val forceUpdateVersion: String,
        @SerializedName("recommendedVersion") val recommendedVersion: String
    )

    companion object {
        val sdkInt: Int
            get() = Build.VERSION.SDK_INT

        /** The installed app's version name. */
        val versionName: String
            get() = MainApplication.instance.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

        /** Null for empty or unreadable JSON. */
        fun fromJson(json: String): PlatformConfig? = try {
            Gson().fromJson(json, PlatformConfig::class.java)?.takeIf { it.platform != null }
        } catch (e: Exception) {
            ApplicationHolder.errorReporter?.report(e)
            null
        }
    }
}
