/*
 * The three settings CookieOptions takes for sameSite, where Inherit is the default.
 */
package app.ui

enum class SecurePolicy {
    Inherit,
    SecureOn,
    SecureOff
}
