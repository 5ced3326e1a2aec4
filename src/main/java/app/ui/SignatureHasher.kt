/*
 * Looks up this app's own package info with its signing certificates and hashes the first signer's
 * certificate bytes with SHA-256.
 */
package app.ui

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import java.security.MessageDigest

// SHA-256 hash of the app signing certificate, colon-separated hex; empty on failure
object SignatureHasher {

    fun getSignatureHash(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
            val signatures: Array<Signature>? = packageInfo.signingInfo?.apkContentsSigners
            // Returns an empty string early when there is no signing info or no signer, and
            // ignores any extra signers.
            val signature = signatures?.firstOrNull() ?: return ""
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes: ByteArray = digest.digest(signature.toByteArray())
            // Each byte becomes two uppercase hex digits, so a 32-byte digest gives 95 characters.
            hashBytes.joinToString(":") { byte -> "%02X".format(byte) }
        } catch (e: Exception) {
            ""
        }
    }
}
