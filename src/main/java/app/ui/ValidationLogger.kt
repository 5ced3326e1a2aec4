/*
 * A one-method logger for a tag and message, so a lambda can implement it.
 */
package app.ui

fun interface ValidationLogger {
    fun log(tag: String, message: String)
}
