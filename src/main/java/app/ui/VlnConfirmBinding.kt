package app.ui

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.constraintlayout.widget.ConstraintLayout as ana

/**
 * The views of fragment_vln_confirm: a heading, the five detail values and a note.
 */
class VlnConfirmBinding(
    private val rootView: ana,
    val primaryButton: LabelButton,
    val secondaryButton: LabelButton,
    val headingText: TextView,
    val typeValue: TextView,
    val nameValue: TextView,
    val dobValue: TextView,
    val numberValue: TextView,
    val pinValue: TextView,
    val noteText: TextView,
) : ViewBinding {
    override fun getRoot(): ana = rootView
}
