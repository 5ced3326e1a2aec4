/*
 * Inflates format_list directly into the given parent and binds its title and container. Because
 * of that, the parent itself is the binding root.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of format_list, a merge layout inflated into its parent.
 */
class FormatListBinding(
    private val rootView: ViewGroup,
    val title: TextView,
    val container: LinearLayout,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FormatListBinding {
            // With a parent and no attach flag, the inflated views are added to the parent, so the
            // children are then looked up there.
            inflater.inflate(R.layout.format_list, parent)
            return FormatListBinding(parent, parent.requireChild(R.id.title), parent.requireChild(R.id.container))
        }
    }
}
