package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of fragment_capture_instructions.
 */
class CaptureInstructionsBinding(
    private val rootView: View,
    val instructionsText: TextView,
    val stepsContainer: LinearLayout,
    val warningBanner: MessageBanner,
    val continueButton: LabelButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_capture_instructions, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = CaptureInstructionsBinding(
            view,
            view.requireChild(R.id.instructionsText),
            view.requireChild(R.id.stepsContainer),
            view.requireChild(R.id.warningBanner),
            view.requireChild(R.id.continueButton),
        )
    }
}
