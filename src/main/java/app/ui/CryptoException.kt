package app.ui

/** A KeystoreCipher operation failed. */
class CryptoException : Exception()
