/*
 * Builds override keys by appending a suffix and reads each key's boolean flag, which defaults to
 * false.
 */
package app.ui

internal object OverridePrefs {

    private val OVERRIDE_SUFFIX = "_override"

    fun overrideKey(key: String): String {
        return "$key$OVERRIDE_SUFFIX"
    }

    fun hasOverride(key: String): Boolean {
        return EncryptedPreferencesProvider.encryptedPreferences.getBoolean(overrideKey(key), false)
    }
}
