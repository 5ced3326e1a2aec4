package app.ui

import android.content.SharedPreferences

/** The app's encrypted preferences (EncryptedPrefs), opened on first use. */
object EncryptedPreferencesProvider {
    val encryptedPreferences: SharedPreferences by lazy { EncryptedPrefs(ApplicationHolder.applicationContext).prefs }

    val prefs: SharedPreferences
        get() = encryptedPreferences

    val preferences: SharedPreferences
        get() = encryptedPreferences
}
