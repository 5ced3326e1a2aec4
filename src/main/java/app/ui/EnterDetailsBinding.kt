/*
 * Holds the enter-details screen's views, each passed in by the constructor. The class only holds
 * the views it is given, so whoever builds it must supply every one.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The views of fragment_enter_details.
 */
class EnterDetailsBinding(
    private val rootView: ResultContent,
    val infoBanner: InfoBanner,
    val labelButton: LabelButton,
    val vlnInput: TextInputEditText,
    val focusLayout: LinearLayout,
    val inputLayout: TextInputLayout,
    val composeHost: ComposeView,
    val progressIndicator: CircularProgressIndicator,
    val progressOverlay: View,
    val titleText: TextView,
    val descriptionText: TextView,
    val helperText: TextView,
    val errorText: TextView,
) : ViewBinding {
    /**
     * Returns the private rootView, narrowed to ResultContent so callers need no cast.
     */
    override fun getRoot(): ResultContent = rootView
}
