/*
 * Reads a JSON object into three processing settings, each falling back to its built-in default
 * when missing, mistyped or unparsable.
 */
package app.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object ProcessConfig {
    var isNewUI: Boolean = true; private set
    var mrzTimeout: Double = 0.0; private set
    val isMrzTimeoutEnabled: Boolean get() = mrzTimeout > 0.0
    var processParams: String = """{"forceReadMrzBeforeLocate":true, "selectLongestNames":false}"""; private set
    fun load(json: String) {
        try {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val map = Gson().fromJson<Map<String, Any>>(json, type)
            isNewUI  = map["newUI"] as? Boolean ?: true
            // Gson reads JSON numbers as Double, so 5 arrives as 5.0; zero or less disables the
            // timeout.
            mrzTimeout    = map["mrzFallbackTimeout"] as? Double ?: 0.0
            // processParam, whatever its shape, is re-serialized into a JSON string.
            processParams  = map["processParam"]?.let { Gson().toJson(it)!! }
                ?: """{"forceReadMrzBeforeLocate":true, "selectLongestNames":false}"""
        } catch (e: Exception) { AppHolder.settings?.onError(e); isNewUI = true; mrzTimeout = 0.0; processParams = """{"forceReadMrzBeforeLocate":true, "selectLongestNames":false}""" }
    }
}
