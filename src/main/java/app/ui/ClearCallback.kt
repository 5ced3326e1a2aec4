/*
 * Callable object that accepts a content item and does nothing with it.
 */
package app.ui

internal object ClearCallback : (ContentItem) -> Unit {
    override fun invoke(item: ContentItem) {
    }
}
