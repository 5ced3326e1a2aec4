package app.ui

/**
 * Sealed, so every subclass must sit in this module and package.
 */
sealed class MessageBase
