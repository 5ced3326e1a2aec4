/*
 * Holds the link-confirm screen's views: the ResultContent root, two LabelButtons, the header
 * card, a content layout, and text views for date of birth, full name and name with their labels.
 */
package app.ui

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of fragment_link_confirm.
 */
class LinkConfirmBinding(
    private val rootView: ResultContent,
    val actionButton: LabelButton,
    val secondaryButton: LabelButton,
    val headerCard: HeaderCard,
    val contentLayout: LinearLayout,
    val dobText: TextView,
    val dobLabel: TextView,
    val fullNameText: TextView,
    val nameLabel: TextView,
    val nameText: TextView,
) : ViewBinding {
    override fun getRoot(): ResultContent = rootView
}
