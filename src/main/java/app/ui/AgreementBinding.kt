package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * The views of fragment_agreement.
 */
class AgreementBinding(
    private val rootView: View,
    val progressOverlay: View,
    val progressIndicator: CircularProgressIndicator,
    val titleText: TextView,
    val headerText: TextView,
    val bodyText: TextView,
    val contentContainer: ViewGroup,
    val scrollView: ScrollView,
    val primaryButton: LabelButton,
    val secondaryButton: LabelButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_agreement, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = AgreementBinding(
            view,
            view.requireChild(R.id.progressOverlay),
            view.requireChild(R.id.progressIndicator),
            view.requireChild(R.id.titleText),
            view.requireChild(R.id.headerText),
            view.requireChild(R.id.bodyText),
            view.requireChild(R.id.contentContainer),
            view.requireChild(R.id.scrollView),
            view.requireChild(R.id.primaryButton),
            view.requireChild(R.id.secondaryButton),
        )
    }
}
