/*
 * Callable object whose invoke accepts a content item and returns without acting.
 */
package app.ui

internal object IgnoreCallback : (ContentItem) -> Unit {
    override fun invoke(item: ContentItem) {
    }
}
