/*
 * Sealed root for screen settings, so its subclasses must share this module and package.
 */
package app.ui

sealed class ScreenBase
