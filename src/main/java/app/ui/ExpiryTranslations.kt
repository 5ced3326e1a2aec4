/*
 * Turns JSON label tables into English-only lists that the getters hand out, and until loadTables
 * runs both getters return empty lists. Each table maps language codes to key/value pairs, and
 * only the "en" part is kept. The max-months table becomes IssueDateRange items with integer
 * counts, while every other field becomes a LocalizedLabel list.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.EnumMap

object ExpiryTranslations {
    /**
     * A null value means the table had no "en" entry, and getEntries returns an empty list for it.
     */
    private val map = EnumMap<ExpiryField, List<LocalizedLabel>?>(ExpiryField::class.java)
    private var expiryMonthEntries: List<IssueDateRange>? = listOf()
    fun loadTables(tables: EnumMap<ExpiryField, String>) {
        tables.forEach { (key, value) ->
            try {
                val type: Type =
                    object : TypeToken<LinkedTreeMap<String, LinkedTreeMap<String, String>>>() {}.type
                val langMap: LinkedTreeMap<String, LinkedTreeMap<String, String>> = Gson().fromJson(value, type)

                if (key == ExpiryField.ISSUE_EXPIRY_DATE_MAX_MONTHS) {
                    // Each count must parse as an integer: "12" gives 12, while a non-numeric
                    // value throws, so the earlier list stays in place.
                    expiryMonthEntries =
                        langMap["en"]?.map { (label, count) ->
                            IssueDateRange(label, count.toInt())
                        }
                } else {
                    // Sorting by key makes the order independent of the JSON order, unlike the
                    // months list above, which keeps the JSON order.
                    map[key] = langMap["en"]
                        ?.map { (k, v) ->
                            LocalizedLabel(k, v)
                        }?.sortedBy { it.key }
                }
            } catch (e: Exception) {
                // Reporting failures must not break loading of the remaining tables
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (ignored: Exception) {
                }
            }
        }

    }

    fun getEntries(field: ExpiryField): List<LocalizedLabel> = map[field] ?: emptyList()
    fun getExpiryMonthEntries(): List<IssueDateRange> = expiryMonthEntries ?: emptyList()
}
