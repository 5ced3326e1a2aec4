/*
 * Parses a JSON object keyed by language into key-to-text maps, keeps only the "en" map, and
 * answers lookups from it.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

object Translations {

    @JvmField
    var translations: LinkedTreeMap<String, String>? = null

    @JvmStatic
    fun loadTranslations(content: String) {
        // If parsing fails, translations keeps its earlier value and the exception is reported to
        // Crashlytics.
        try {
            val type = object : TypeToken<LinkedTreeMap<String, LinkedTreeMap<String, String>>>() {}.type
            translations = Gson().fromJson<LinkedTreeMap<String, LinkedTreeMap<String, String>>>(content, type)["en"]
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e2: Exception) {
                // Reporting failures are ignored.
            }
        }
    }

    @JvmStatic
    fun translate(key: String): String {
        // Yields "" before loading, when "en" is missing, or for an unknown key.
        return translations?.get(key) ?: ""
    }
}
