/*
 * Stores agreement records as JSON in encrypted preferences, one key per agreement type built from
 * a fixed prefix plus the type's value. Loading reads the same key back and returns null when
 * parsing fails. Clearing removes only the information-agreement key.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AgreementStorage {
    @JvmStatic
    fun saveAgreement(agreement: DiagnosticRecord, type: AgreementType) {
        val value = Gson().toJson(agreement)
        SecurePrefs.putString("ek_app_notice_agreement_" + type.value, value)
    }

    @JvmStatic
    fun loadAgreement(type: AgreementType): DiagnosticRecord? {
        val value = SecurePrefs.getEncryptedPrefs().getString("ek_app_notice_agreement_" + type.value, null)
        return try {
            Gson().fromJson(value, object : TypeToken<DiagnosticRecord?>() {}.type)
        } catch (ex: Exception) {
            try {
                // Reporting sits in its own try, so a failing Crashlytics call cannot escape
                // loadAgreement.
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (ignored: Exception) {}
            null
        }
    }

    @JvmStatic
    fun clearInformationAgreement() {
        val prefs = SecurePrefs.getEncryptedPrefs()
        val editor = prefs.edit()
        editor.remove("ek_app_notice_agreement_" + AgreementType.INFORMATION_AGREEMENT.value)
        editor.apply()
    }
}
