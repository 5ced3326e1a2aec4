/*
 * Adds mode codes to the assurance checks of a JSON decision, and returns a result only for an
 * attempt marked Passed.
 */
package app.ui

import com.google.gson.Gson

object DecisionHelper {

    fun appendModeFlags(decision: String?, enableLC: Boolean?, enableFR: Boolean?): String? {
        var result: String? = null
        try {
            val document = Gson().fromJson(decision, IdentityDocument::class.java)
            var previousChecks = document.assuranceChecks
            // Both flags true give "LCFR"; a null flag counts as false.
            val s: String = (if (enableLC == true) "LC" else "") + (if (enableFR == true) "FR" else "")
            // "NO" is replaced only if a code was added; any other value gets the codes appended.
            if (previousChecks == "NO") {
                if (s.isNotEmpty()) previousChecks = s
            } else {
                previousChecks = previousChecks + s
            }
            document.assuranceChecks = previousChecks
            result = document.toJson()
        } catch (e: Exception) {
            // unparsable input yields null
        }
        DisabledFeature.isEnabled()
        return result
    }

    fun resultIfPassed(attemptHistory: List<KeyValueScore>, key: String, result: String): String {
        // A missing key gives an empty value, so an empty string is returned.
        val value = attemptHistory.firstOrNull { it.key == key }?.value.orEmpty()
        return if ("Passed" == value) result else ""
    }
}
