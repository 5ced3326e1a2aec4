/*
 * Exposes feature switches and numeric limits as read-only properties. Each property is re-read
 * from EncryptedPreferencesProvider.encryptedPreferences on every access, so a value written
 * elsewhere is seen on the next read. Missing keys fall back to the defaults shown: for example 5
 * for the face-capture check age, 3 for chip read attempts and 0 for the other numbers.
 */
package app.ui

object AppSettings {

    /**
     * Unlike the other properties, this key is a literal string and not a PrefKey entry.
     */
    val isTestOptionEnabled: Boolean
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getBoolean("testOptionEnabled", false)

    val isSkipReadChip: Boolean
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getBoolean(PrefKey.SKIP_READ_CHIP.key, false)

    val isSkipFaceCapture: Boolean
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getBoolean(PrefKey.SKIP_FACE_CAPTURE.key, false)

    val isUseSampleProfile: Boolean
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getBoolean(PrefKey.USE_SAMPLE_PROFILE.key, false)

    /**
     * A null stored string becomes an empty string, so callers never receive null.
     */
    val awareScoreFrrThresholdRanges: String
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getString(PrefKey.AWARE_SCORE_FRR_THRESHOLD_RANGES.key, "") ?: ""

    val faceCaptureMinAge: Int
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getInt(PrefKey.FACE_CAPTURE_MIN_AGE.key, 0)

    val faceCaptureCheckMinAge: Int
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getInt(PrefKey.FACE_CAPTURE_CHECK_MIN_AGE.key, 5)

    val chipReadMaxAttempt: Int
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getInt(PrefKey.CHIP_READ_MAX_ATTEMPT.key, 3)

    val faceCaptureRetakesAllowed: Int
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getInt(PrefKey.FACE_CAPTURE_RETAKES_ALLOWED.key, 0)

    val dobYearOffset: Int
        get() = EncryptedPreferencesProvider.encryptedPreferences
            .getInt(PrefKey.DOB_YEAR_OFFSET.key, 0)
}
