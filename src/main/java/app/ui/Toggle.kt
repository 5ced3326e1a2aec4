/*
 * Holds one mutable enabled flag, on by default.
 */
package app.ui

data class Toggle (
    var enabled: Boolean = true,
)
