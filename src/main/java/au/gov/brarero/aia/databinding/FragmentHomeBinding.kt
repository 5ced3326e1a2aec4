/*
 * Binds the views of the home layout: the action button, the warning banner and the notice banner.
 * inflate inflates fragment_home and passes the view LayoutInflater returns to bind. bind finds
 * each view by id under that view, and missing throws a NullPointerException naming the first id
 * that is absent.
 */
package au.gov.brarero.aia.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.LabelButton
import app.ui.NoticeBannerView
import app.ui.WarningBanner
import au.gov.brarero.aia.R

/**
 * The views of fragment_home.
 */
class FragmentHomeBinding(
    private val rootView: View,
    val actionButton: LabelButton,
    val warningBanner: WarningBanner,
    val noticeBanner: NoticeBannerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_home, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = FragmentHomeBinding(
            view,
            ViewBindings.findChildViewById(view, R.id.actionButton) ?: missing(view, R.id.actionButton),
            ViewBindings.findChildViewById(view, R.id.warningBanner) ?: missing(view, R.id.warningBanner),
            ViewBindings.findChildViewById(view, R.id.noticeBanner) ?: missing(view, R.id.noticeBanner),
        )

        /**
         * Returning Nothing lets this follow ?: inside the argument list.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
