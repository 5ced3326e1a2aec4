/*
 * Declares a single cancel operation for objects whose work can be stopped.
 */
package app.ui

interface Cancellable {
    fun cancel()
}
