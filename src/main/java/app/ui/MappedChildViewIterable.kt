package app.ui

import android.view.View
import android.view.ViewGroup

class MappedChildViewIterable(private val group: ViewGroup): Sequence<View> {
    /**
     * The lambda gives each ViewGroup's child iterator and null for plain views.
     */
    override fun iterator() = MappedIterator(ChildViewIterable(group).iterator()) { view: View ->
        if (view is ViewGroup) ChildViewIterable(view).iterator() else null
    }
}
