package app.ui

/**
 * Sealed, so subclasses must share this module and package.
 */
sealed class ResultBase
