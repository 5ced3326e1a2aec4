/*
 * Holds the views of one inflated notice banner. bind looks up the title, subtitle and close
 * button under the given root view and keeps them beside it, so getRoot returns that root.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of notice_banner.
 */
class NoticeBannerBinding(
    private val rootView: View,
    val title: TextView,
    val subtitle: TextView,
    val closeButton: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The view passed in must be the banner's inflated root, because each child is found under
         * it by id.
         */
        @JvmStatic
        fun bind(view: View) = NoticeBannerBinding(
            view,
            view.requireChild(R.id.title),
            view.requireChild(R.id.subtitle),
            view.requireChild(R.id.closeButton),
        )
    }
}
