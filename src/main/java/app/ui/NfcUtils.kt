/*
 * Reads the app's package name and reports whether the device has an NFC adapter, both through
 * ApplicationHolder.applicationContext.
 */
package app.ui

import android.content.Context
import android.nfc.NfcManager

object NfcUtils {
    fun getAppPackageName(): String = ApplicationHolder.applicationContext.getPackageName()

    val packageName: String
        get() = getAppPackageName()

    val isNfcAvailable: Boolean
        get() {
            val nfcManager =
                ApplicationHolder.applicationContext.getSystemService(Context.NFC_SERVICE) as NfcManager
            // An adapter that is switched off still counts as available.
            return nfcManager.defaultAdapter != null
        }
}
