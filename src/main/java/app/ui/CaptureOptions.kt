/*
 * Holds a mutable enabled flag and an optional name, which default to false and null.
 */
package app.ui

data class CaptureOptions(var enabled: Boolean = false, val name: String? = null) : HostContext {
    companion object {
        const val NO_FLAGS = 0
    }
}
