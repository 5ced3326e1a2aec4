/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore under a
 * caller-chosen alias. It uses RSA/ECB with OAEP padding and Base64 without line wrapping for the
 * ciphertext. Encryption creates the key pair on first use, then encrypts with a rebuilt copy of
 * the certificate's public key. Decryption only loads the private key, so an alias never used for
 * encryption fails there. All errors in encrypt and decrypt surface as CryptoException.
 */
package app.ui

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

object KeystoreCipher {
    fun encrypt(alias: String, value: String): String {
        try {
            val cipher = createEncryptCipher(alias)
            // toByteArray and the String constructor both default to UTF-8 in Kotlin, so text
            // round-trips unchanged.
            val encryptedValue = cipher.doFinal(value.toByteArray())
            return Base64.encodeToString(encryptedValue, Base64.NO_WRAP)
        } catch (e: Exception) {
            throw CryptoException()
        }
    }

    fun decrypt(alias: String, value: String): String {
        try {
            val cipher = createRsaCipher()
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            // A missing alias yields null here, the cast then throws, and the catch turns that
            // into CryptoException.
            val key = keyStore.getKey(alias, null) as PrivateKey
            cipher.init(Cipher.DECRYPT_MODE, key)
            val byteData = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP))
            return String(byteData)
        } catch (e: Exception) {
            throw CryptoException()
        }
    }

    private fun createRsaCipher(): Cipher {
        return try {
            Cipher.getInstance("${KeyProperties.KEY_ALGORITHM_RSA}/${KeyProperties.BLOCK_MODE_ECB}/OAEPWithSHA-256AndMGF1Padding")
        } catch (e: Exception) {
            throw CryptoException()
        }
    }

    private fun createEncryptCipher(alias: String): Cipher {
        val cipher = createRsaCipher()
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        ensureKeyPair(keyStore, alias)
        try {
            val secretKey = keyStore.getCertificate(alias).publicKey
            // Rebuilding the key from its X.509 encoding gives a KeyFactory public key instead of
            // the keystore's own key object; the cipher is initialised with it and the explicit
            // parameters below.
            val unrestrictedPublicKey: PublicKey =
                KeyFactory.getInstance(secretKey.algorithm).generatePublic(X509EncodedKeySpec(secretKey.encoded))
            // Main digest SHA-256, MGF1 digest SHA-1, default empty label.
            val spec = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
            cipher.init(Cipher.ENCRYPT_MODE, unrestrictedPublicKey, spec)
        } catch (e: Exception) {
            throw CryptoException()
        }
        return cipher
    }

    private fun ensureKeyPair(keyStore: KeyStore, alias: String): Boolean {
        return try {
            // containsAlias short-circuits, so an existing pair is reused. The Boolean is ignored
            // by the caller, so a failed generation shows up as a null certificate and then
            // CryptoException.
            keyStore.containsAlias(alias) || generateKeyPair(alias)
        } catch (ex: KeyStoreException) {
            false
        }
    }

    private fun generateKeyPair(alias: String): Boolean {
        return try {
            val keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
            // The key allows encryption and decryption, SHA-256 and SHA-512 digests and only OAEP
            // padding, and it needs no user authentication to use.
            val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(
                    KeyProperties.ENCRYPTION_PADDING_RSA_OAEP
                )
                .setUserAuthenticationRequired(false)
                .build()
            keyPairGenerator.initialize(parameterSpec)
            keyPairGenerator.generateKeyPair()
            true
        } catch (e: Exception) {
            false
        }
    }
}
