/*
 * Exposes a ViewGroup's direct children as a Sequence; each iterator() call starts again from the
 * first child.
 */
package app.ui

import android.view.View
import android.view.ViewGroup

class ChildViewIterable(private val group: ViewGroup): Sequence<View> {
    override fun iterator() = ChildViewIterator(group)
}
