/*
 * Binds the views of the landing page layout: the action button and the accessibility link.
 * inflate inflates fragment_landing_page and passes the view LayoutInflater returns to bind. bind
 * looks up both ids under that view and throws a NullPointerException naming the first one that is
 * absent.
 */
package au.gov.brarero.aia.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.LabelButton
import au.gov.brarero.aia.R

/**
 * The views of fragment_landing_page.
 */
class FragmentLandingPageBinding(
    private val rootView: View,
    val actionButton: LabelButton,
    val accessibilityLink: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_landing_page, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = FragmentLandingPageBinding(
            view,
            ViewBindings.findChildViewById(view, R.id.actionButton) ?: missing(view, R.id.actionButton),
            ViewBindings.findChildViewById(view, R.id.accessibilityLink) ?: missing(view, R.id.accessibilityLink),
        )

        /**
         * getResourceName turns the numeric id into its resource name, so the message says which
         * view is missing.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
