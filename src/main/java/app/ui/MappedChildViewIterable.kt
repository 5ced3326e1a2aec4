/*
 * Yields every view below a group, descending into nested ViewGroups; the suppression lets it
 * reach androidx's internal TreeIterator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.TreeIterator

class MappedChildViewIterable(private val group: ViewGroup): Sequence<View> {
    override fun iterator(): Iterator<View> = TreeIterator(ChildViewIterable(group).iterator()) { view: View ->
        if (view is ViewGroup) ChildViewIterable(view).iterator() else null
    }
}
