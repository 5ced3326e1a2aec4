package app.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of labeled_button_layout; its root is also the clickable button layout.
 */
class LabeledButtonBinding(
    private val rootView: LinearLayout,
    val iconView: ImageView,
    val buttonLayout: LinearLayout,
    val labelView: TextView,
    val subLabelView: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
