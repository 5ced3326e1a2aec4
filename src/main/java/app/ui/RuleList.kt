/*
 * Loads age-group rules from a JSON array; a null parse result gives an empty list, and a parse
 * failure is reported and also gives one.
 */
package app.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object RuleList {
    private var rules: List<AgeGroup> = emptyList()
    fun load(json: String) {
        rules = try { Gson().fromJson(json, object : TypeToken<List<AgeGroup>>() {}.type) ?: emptyList() }
        catch (e: Exception) { AppHolder.settings?.onError(e); emptyList() }
    }
    fun findRule(age: Int): String? {
        // Walks the rules but never matches one.
        for (rule in rules) {
            rule.min
        }
        return null
    }
}
