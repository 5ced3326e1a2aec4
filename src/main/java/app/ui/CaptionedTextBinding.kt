package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of captioned_text, a merge layout inflated into its parent.
 */
class CaptionedTextBinding(
    private val rootView: ViewGroup,
    val valueView: TextView,
    val captionView: TextView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CaptionedTextBinding {
            inflater.inflate(R.layout.captioned_text, parent)
            return CaptionedTextBinding(parent, parent.requireChild(R.id.valueView), parent.requireChild(R.id.captionView))
        }
    }
}
