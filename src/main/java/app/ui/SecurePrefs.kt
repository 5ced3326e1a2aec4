/*
 * Stores values in an encrypted SharedPreferences file, with keys encrypted by AES256-SIV and
 * values by AES256-GCM under a master key from MasterKeys. Every call, including each read of
 * preferences, opens the file anew through getEncryptedPrefs.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

object SecurePrefs {

    val preferences: SharedPreferences
        get() = getEncryptedPrefs()

    @JvmStatic
    fun getEncryptedPrefs(): SharedPreferences {
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        return EncryptedSharedPreferences.create(
            "secret_shared_prefs",
            masterKeyAlias,
            MainApplication.getInstance() as Context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    fun putString(key: String, value: String) {
        val prefs = getEncryptedPrefs()
        // The core-ktx edit block applies changes asynchronously by default.
        prefs.edit { putString(key, value) }
    }

    fun putBoolean(key: String, value: Boolean) {
        val prefs = getEncryptedPrefs()
        prefs.edit { putBoolean(key, value) }
    }

    fun putInt(key: String, value: Int) {
        val prefs = getEncryptedPrefs()
        prefs.edit { putInt(key, value) }
    }

    fun getBoolean(key: String): Boolean? {
        val prefs = getEncryptedPrefs()
        // A missing key yields false, so this never returns null despite its nullable type.
        return prefs.getBoolean(key, false)
    }
}
