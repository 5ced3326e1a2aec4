/*
 * Walks a ViewGroup's direct children by index, reading childCount afresh on every hasNext call.
 */
package app.ui

import android.view.View
import android.view.ViewGroup

class ChildViewIterator(private val group: ViewGroup): MutableIterator<View> {
    private var index = 0
    override fun hasNext() = index < group.childCount
    /**
     * Decrementing first keeps the child that shifts into this slot from being skipped.
     */
    override fun remove() { group.removeViewAt(--index) }
    override fun next(): View = group.getChildAt(index++)?: throw IndexOutOfBoundsException()
}
