/*
 * Holds the views of the start screen, two labeled buttons, a ComposeView and three texts, under a
 * ConstraintLayout root that is imported as ana.
 */
package app.ui

import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import androidx.constraintlayout.widget.ConstraintLayout as ana

/**
 * The views of fragment_start_ica.
 */
class StartIcaBinding(
    private val rootView: ana,
    val primaryButton: LabeledButtonView,
    val secondaryButton: LabeledButtonView,
    val composeView: ComposeView,
    val titleText: TextView,
    val descriptionText: TextView,
    val noteText: TextView,
) : ViewBinding {
    /**
     * getRoot returns the ConstraintLayout itself, so callers need no cast.
     */
    override fun getRoot(): ana = rootView
}
