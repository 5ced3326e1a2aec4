/*
 * Resolves age-based thresholds from configuration and uses app settings instead when an override
 * flag is set. resolveThreshold serializes the ranges to JSON and parses them into ThresholdRange
 * items. It returns the threshold of the first range that contains the age. On any failure it
 * reports the error and returns the default. isSufficientAge picks its minimum age in the same
 * override-or-config way.
 */
package app.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal object ThresholdPrefs {

    fun resolveThreshold(thresholdKey: ConfigKey, default: Double, age: Int): Double {
        return try {
            val raw = try {
                val overrideKey = OverridePrefs.overrideKey(thresholdKey.key)
                if (EncryptedPreferencesProvider.encryptedPreferences.getBoolean(overrideKey, false)) {
                    Gson().toJson(AppSettings.awareScoreFrrThresholdRanges)
                } else {
                    Gson().toJson(ExtrasStore.getValue(thresholdKey) as ArrayList<*>)
                }
            } catch (readFailure: Exception) {
                // The stored value may already be a JSON string
                ExtrasStore.getValue(thresholdKey) as String
            }
            val ranges = Gson().fromJson<List<ThresholdRange>>(
                raw, object : TypeToken<List<ThresholdRange>>() {}.type
            )
            // Both bounds are inclusive: with 18..30 mapped to 0.7, age 30 gives 0.7, and an age
            // outside every range gives the default.
            ranges.find { range -> age in range.min..range.max }?.threshold ?: default
        } catch (e: Exception) {
            // If reporting fails, that failure is reported once more; a second failure propagates
            // to the caller.
            try {
                ApplicationHolder.errorReporter?.report(e)
            } catch (reportFailure: Exception) {
                ApplicationHolder.errorReporter?.report(reportFailure)
            }
            default
        }
    }

    fun isSufficientAge(age: Int): Boolean {
        val overrideKey = OverridePrefs.overrideKey(PrefKey.FACE_CAPTURE_CHECK_MIN_AGE.key)
        val threshold = if (EncryptedPreferencesProvider.encryptedPreferences.getBoolean(overrideKey, false)) {
            AppSettings.faceCaptureCheckMinAge
        } else {
            ExtrasStore.getValue(ConfigKey.MIN_AGE) as Int
        }
        return threshold >= age
    }
}
