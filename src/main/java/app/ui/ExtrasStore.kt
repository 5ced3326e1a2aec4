/*
 * Parses a JSON object into a string-keyed map and serves per-key lookups, returning the key's
 * default when it is absent or reading fails.
 */
package app.ui

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

object ExtrasStore {
    private lateinit var dataMap: LinkedTreeMap<String, Any>
    fun loadJson(json: String) {
        dataMap = try { Gson().fromJson<LinkedTreeMap<String, Any>>(json, object : TypeToken<LinkedTreeMap<String, Any>>() {}.type)!! }
        catch (e: Exception) { ApplicationHolder.errorReporter?.onError(e); LinkedTreeMap() }
    }
    /**
     * Needs loadJson first, as containsKey runs outside the try. Gson yields numbers as Double: an
     * INT key turns 2.7 into 2, and other non-DOUBLE types give Unit.
     */
    fun getValue(configKey: ConfigKey): Any? {
        if (!dataMap.containsKey(configKey.key)) return configKey.defaultValue
        return try {
            val raw = dataMap[configKey.key]
            when (raw) {
                is Double  -> if (configKey.type == ValueType.INT) raw.toInt() else if (configKey.type == ValueType.DOUBLE) raw else Unit
                is String, is ArrayList<*>, is Boolean, is Any -> raw
                else -> Unit
            }
        } catch (e: Exception) { ApplicationHolder.errorReporter?.onError(e); configKey.defaultValue }
    }
}
