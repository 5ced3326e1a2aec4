/*
 * Binds the views of the FAQs layout. inflate inflates fragment_faqs with the given parent and
 * attach flag, then passes the view LayoutInflater returns to bind. bind looks up each required
 * view by id under that view and builds the binding. If any id is not found, missing throws a
 * NullPointerException naming the resource, so a binding is never built with a view left out.
 */
package au.gov.brarero.aia.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.LabelButton
import au.gov.brarero.aia.R
import com.google.android.material.textfield.TextInputEditText

/**
 * The views of fragment_faqs.
 */
class FragmentFaqsBinding(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val resultCount: TextView,
    val emptyState: View,
    val searchInput: TextInputEditText,
    val searchButton: LabelButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * attachToParent is passed straight to LayoutInflater, which decides whether the inflated
         * layout is added to parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_faqs, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = FragmentFaqsBinding(
            view,
            ViewBindings.findChildViewById(view, R.id.recyclerView) ?: missing(view, R.id.recyclerView),
            ViewBindings.findChildViewById(view, R.id.resultCount) ?: missing(view, R.id.resultCount),
            ViewBindings.findChildViewById(view, R.id.emptyState) ?: missing(view, R.id.emptyState),
            ViewBindings.findChildViewById(view, R.id.searchInput) ?: missing(view, R.id.searchInput),
            ViewBindings.findChildViewById(view, R.id.searchButton) ?: missing(view, R.id.searchButton),
        )

        /**
         * Returning Nothing lets this call follow ?: inside the argument list. getResourceName
         * turns the numeric id into its resource name for the message.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
