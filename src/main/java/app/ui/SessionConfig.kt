/*
 * Loads session timing, camera resolution and named profile strings from a JSON object, and
 * supplies fixed XML quality profiles by name. Missing or mistyped keys fall back to their
 * defaults one by one. If anything throws, load resets every field, including for a null json,
 * which Gson turns into a null map.
 */
package app.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object SessionConfig {
    /**
     * Unlike the other fields, profiles can be set from outside; load replaces it.
     */
    var profiles: Map<String, String> = emptyMap()
    var resolution: String = "480x640"; private set
    var countdownDuration: Double = 2.0; private set
    var instructionDuration: Double = 1.0; private set
    var nonCompliantGracePeriod: Double = 0.5; private set

    fun load(json: String?) {
        try {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val map = Gson().fromJson<Map<String, Any>>(json, type)
            // Entries whose key or value is not a String are dropped, so {"a":"b","c":1} keeps
            // only a.
            profiles = (map["profiles"] as? Map<*, *>)
                ?.let { sectionMap -> sectionMap.entries.filter { it.key is String && it.value is String }.associate { it.key as String to it.value as String } }
                ?: emptyMap()
            // Number accepts whatever numeric type Gson produced; a missing or non-numeric value
            // gives the default.
            countdownDuration = (map["countdownDuration"] as? Number)?.toDouble() ?: 2.0
            instructionDuration = (map["instructionDuration"] as? Number)?.toDouble() ?: 1.0
            nonCompliantGracePeriod = (map["nonCompliantGracePeriod"] as? Number)?.toDouble() ?: 0.5
            // Accepts either a per-platform object, reading only its "android" entry, or a plain
            // string; anything else gives 480x640.
            resolution = when (val cfg = map["resolution"]) {
                is Map<*, *> -> (cfg["android"] as? String) ?: "480x640"
                is String -> cfg
                else -> "480x640"
            }
        } catch (e: Exception) {
            AppHolder.settings?.onError(e); profiles = emptyMap(); resolution = "480x640"
            countdownDuration = 2.0; instructionDuration = 1.0; nonCompliantGracePeriod = 0.5
        }
    }

    /**
     * Only the exact name "Charlie4" gets the first profile. It allows more eye closure (50 vs
     * 45), a lower eye-separation minimum (90 vs 95) and a wider centerline band, but smaller
     * head-to-image ratios (.74/.8 vs .86/.9). The profiles map is not consulted.
     */
    fun profileXml(profile: String): String = when (profile) {
        "Charlie4" -> "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<profile version=\"7000000\">\n    <facial_dynamic_range minimum=\"7.0\" maximum=\"8.0\"/>\n    <left_eye_closed minimum=\"0\" maximum=\"50\"/>\n    <right_eye_closed minimum=\"0\" maximum=\"50\"/>\n    <blur minimum=\"0\" maximum=\"20\"/>\n    <dark_glasses minimum=\"0\" maximum=\"50\"/>\n    <eye_separation minimum=\"90\"/>\n    <eye_axis_location_ratio minimum=\".55\" maximum=\".65\" preferred=\".6\"/>\n    <centerline_location_ratio minimum=\".42\" maximum=\".58\" preferred=\".5\"/>\n    <head_width_to_image_width_ratio maximum=\".74\"/>\n    <head_height_to_image_height_ratio maximum=\".8\"/>\n    <pose_angle_yaw minimum=\"-15\" maximum=\"15\"/>\n    <pose_angle_pitch minimum=\"-10\" maximum=\"20\"/>\n</profile>"
        else    -> "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<profile version=\"7000000\">\n    <facial_dynamic_range minimum=\"7.0\" maximum=\"8.0\"/>\n    <left_eye_closed minimum=\"0\" maximum=\"45\"/>\n    <right_eye_closed minimum=\"0\" maximum=\"45\"/>\n    <blur minimum=\"0\" maximum=\"20\"/>\n    <dark_glasses minimum=\"0\" maximum=\"50\"/>\n    <eye_separation minimum=\"95\"/>\n    <eye_axis_location_ratio minimum=\".55\" maximum=\".65\" preferred=\".6\"/>\n    <centerline_location_ratio minimum=\".44\" maximum=\".56\" preferred=\".5\"/>\n    <head_width_to_image_width_ratio maximum=\".86\"/>\n    <head_height_to_image_height_ratio maximum=\".9\"/>\n    <pose_angle_yaw minimum=\"-15\" maximum=\"15\"/>\n    <pose_angle_pitch minimum=\"-10\" maximum=\"20\"/>\n</profile>"
    }
}
