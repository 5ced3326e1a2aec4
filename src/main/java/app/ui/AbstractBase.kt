package app.ui

/**
 * Because it is sealed, every subclass must be declared in this package and module.
 */
sealed class AbstractBase
