/*
 * Holds the views of the FAQ category screen. The layout's root is itself the category list, so
 * one view serves as both the binding root and the list.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The views of fragment_faq_categories.
 */
class FaqCategoriesBinding(
    private val rootView: View,
    val categoryList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_faq_categories, parent, attachToParent))

        /**
         * The cast throws ClassCastException when the given view is not a RecyclerView.
         */
        @JvmStatic
        fun bind(view: View) = FaqCategoriesBinding(view, view as RecyclerView)
    }
}
