package app.ui

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

typealias OverrideKey = RemoteOverrides.OverrideKey

/** Remote Config values that override a built-in behaviour; each is a JSON value under its key's name. */
object RemoteOverrides {
    enum class OverrideKey {
        BLOCK_MISSING_BIOMETRICS,
        VLN_FORMAT_WITH_EXEMPTION,
        FACE_CAPTURE_INSTRUCTION_MIN_AGE,
        COMPRESSION_DATA_PAGE,
        COMPRESSION_CROPPED_VIZ,
        COMPRESSION_LIVE_FACE
    }

    /** default when the key is absent or unreadable; JSON numbers come back as Int when default is an Int. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getOverride(key: OverrideKey, default: T): T = try {
        val raw = FirebaseRemoteConfig.getInstance().getString(key.name)
        if (raw.isEmpty()) default else {
            val value = Gson().fromJson(raw, Any::class.java)
            (if (default is Int && value is Number) value.toInt() else value) as T
        }
    } catch (e: Exception) {
        ApplicationHolder.errorReporter?.report(e)
        default
    }
}
