/*
 * Exposes a read-only, nullable callback from String to ContentItem, initialized to null.
 */
package app.ui

internal object CallbackHolder {

    val callback: ((String) -> ContentItem)? = null
}
