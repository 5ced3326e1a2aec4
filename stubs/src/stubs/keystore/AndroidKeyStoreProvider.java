// Stand-in for the Android Keystore (the JCA provider "AndroidKeyStore"): keys are made by the
// JDK's own generators, as the KeyGenParameterSpec asks (alias, size), and kept in memory for the
// life of the process; nothing is hardware-backed. As on a device, a private key from the store
// can't be exported, and RSA OAEP with it uses MGF1 with SHA-1 (the Keystore's only MGF1 digest).
// install() registers it, in place of one that another Robolectric sandbox registered (the tests'
// application, app.ui.TestMainApplication, does so before MainApplication starts).
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class AndroidKeyStoreProvider extends Provider {
    /** alias -> SecretKey or KeyPair. */
    private static final Map<String, Object> KEYS = new ConcurrentHashMap<>();
    private static final Map<String, Date> CREATED = new ConcurrentHashMap<>();

    private AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in for the Android Keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyGenerator.HmacSHA256", HmacGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
        put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding", RsaOaepCipher.class.getName());
        put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding SupportedKeyClasses", StoredPrivateKey.class.getName());
    }

    public static synchronized void install() {
        if (!(Security.getProvider("AndroidKeyStore") instanceof AndroidKeyStoreProvider)) {
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    private static void keep(String alias, Object key) {
        KEYS.put(alias, key);
        CREATED.put(alias, new Date());
    }

    private static KeyGenParameterSpec spec(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
        }
        return (KeyGenParameterSpec) params;
    }

    /** A certificate that only carries the public key of a key pair. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(PublicKey key) { throw new UnsupportedOperationException("not signed"); }
        @Override public void verify(PublicKey key, String sigProvider) { throw new UnsupportedOperationException("not signed"); }
        @Override public String toString() { return "PublicKeyCertificate(" + key.getAlgorithm() + ")"; }
        @Override public PublicKey getPublicKey() { return key; }
    }

    /** A private key of the store: usable only through this provider's cipher, never exported. */
    public static final class StoredPrivateKey implements PrivateKey {
        final PrivateKey key;

        StoredPrivateKey(PrivateKey key) {
            this.key = key;
        }

        @Override public String getAlgorithm() { return key.getAlgorithm(); }
        @Override public String getFormat() { return null; }
        @Override public byte[] getEncoded() { return null; }
    }

    /** RSA OAEP with SHA-256 and MGF1 with SHA-1, for the store's private keys. */
    public static final class RsaOaepCipher extends CipherSpi {
        private Cipher cipher;

        @Override protected void engineSetMode(String mode) {}
        @Override protected void engineSetPadding(String padding) {}
        @Override protected int engineGetBlockSize() { return 0; }
        @Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return null; }
        @Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }

        @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            if (!(key instanceof StoredPrivateKey)) {
                throw new InvalidKeyException("Not a key of the AndroidKeyStore stand-in");
            }
            try {
                cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
                cipher.init(opmode, ((StoredPrivateKey) key).key, new OAEPParameterSpec(
                        "SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT), random);
            } catch (java.security.GeneralSecurityException e) {
                throw new InvalidKeyException(e);
            }
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException {
            // The parameters are ignored, so SHA-256 with MGF1 SHA-1 is used whatever
            // OAEPParameterSpec the caller passes. Android honors the spec's digest and rejects
            // unsupported MGF1 digests.
            engineInit(opmode, key, random);
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException {
            engineInit(opmode, key, random);
        }
        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return cipher.update(input, offset, len); }
        @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, len, output, outputOffset);
        }
        @Override protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(input, offset, len);
        }
        @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(input, offset, len, output, outputOffset);
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Object entry = KEYS.get(alias);
            // Secret keys come back as the JDK key the generator made, so their encoding is
            // readable. Android's Keystore secret keys instead return null from getEncoded.
            return entry instanceof KeyPair ? new StoredPrivateKey(((KeyPair) entry).getPrivate()) : (Key) entry;
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            Object entry = KEYS.get(alias);
            // The certificate is an unsigned wrapper whose encoding is only the public key.
            // Android instead gives a self-signed X.509 certificate for a generated key pair.
            return entry instanceof KeyPair ? new PublicKeyCertificate(((KeyPair) entry).getPublic()) : null;
        }
        @Override public Date engineGetCreationDate(String alias) { return CREATED.get(alias); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only secret keys are imported, and the password and chain are ignored. Android also
            // imports private keys together with their certificate chain.
            if (key instanceof SecretKey) {
                keep(alias, key);
            } else {
                throw new UnsupportedOperationException("Only secret keys can be imported");
            }
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("Encoded keys can't be imported");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            // Android accepts trusted certificate entries. This stub refuses them, and
            // engineIsCertificateEntry always answers false.
            throw new UnsupportedOperationException("Certificates can't be imported");
        }
        @Override public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
            CREATED.remove(alias);
        }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Store and load ignore their arguments. Android's Keystore refuses to store to a stream
         * and rejects loading from a non-null stream.
         */
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }

    private abstract static class SecretGenerator extends KeyGeneratorSpi {
        private final String algorithm;
        private final int defaultSize;
        private KeyGenParameterSpec spec;

        SecretGenerator(String algorithm, int defaultSize) {
            this.algorithm = algorithm;
            this.defaultSize = defaultSize;
        }

        @Override protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("A KeyGenParameterSpec is required");
        }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = spec(params);
        }
        @Override protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("A KeyGenParameterSpec is required");
        }
        @Override protected SecretKey engineGenerateKey() {
            try {
                // Only the spec's alias and key size are used, so purposes, block modes and
                // authentication settings are not enforced as they are on Android. The key
                // returned is the exportable JDK key, not a Keystore handle.
                KeyGenerator generator = KeyGenerator.getInstance(algorithm);
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : defaultSize);
                SecretKey key = generator.generateKey();
                keep(spec.getKeystoreAlias(), key);
                return key;
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AesGenerator extends SecretGenerator {
        public AesGenerator() { super("AES", 256); }
    }

    public static final class HmacGenerator extends SecretGenerator {
        public HmacGenerator() { super("HmacSHA256", 256); }
    }

    private abstract static class PairGenerator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private final int defaultSize;
        private KeyGenParameterSpec spec;

        PairGenerator(String algorithm, int defaultSize) {
            this.algorithm = algorithm;
            this.defaultSize = defaultSize;
        }

        @Override public void initialize(int keySize, SecureRandom random) {
            throw new IllegalStateException("A KeyGenParameterSpec is required");
        }
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = spec(params);
        }
        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : defaultSize);
                // The returned pair holds the exportable JDK private key. Only a key read back
                // through Store is wrapped in StoredPrivateKey, whereas the pair Android generates
                // already carries a non-exportable private key.
                KeyPair pair = generator.generateKeyPair();
                keep(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class RsaGenerator extends PairGenerator {
        public RsaGenerator() { super("RSA", 2048); }
    }

    public static final class EcGenerator extends PairGenerator {
        public EcGenerator() { super("EC", 256); }
    }
}
