/*
 * Opens an encrypted SharedPreferences file named appPreferenceData and exposes it as prefs.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

internal class EncryptedPrefs(context: Context) {

  private val masterKey: MasterKey

  internal val prefs: SharedPreferences

  private val editor = lazy { prefs.edit() }

  init {
    // The master key is built first because create below needs it.
    masterKey = MasterKey
      .Builder(context, "_androidx_security_master_key_")
      .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
      .build()

    // AES256-SIV encrypts key names the same way every time, so a lookup by name still matches;
    // values use AES256-GCM.
    prefs = EncryptedSharedPreferences.create(
      context,
      "appPreferenceData",
      masterKey,
      EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
      EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
  }

}
